/*
 * Skips a music row's device to the next track on tap, then re-queries what it is playing, both in
 * one main-thread coroutine.
 */
package com.torbenix.module_device.ui.roomdevicelist

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import pers.dpal.common.extension.safeLaunch

internal class RoomDeviceMusicNextClickListener(
    private val holder: NewRoomDeviceRVAdapter.RoomDeviceMusicViewHolder
) : View.OnClickListener {
    override fun onClick(view: View) {
        // A null item, such as from a stale position, makes the tap do nothing.
        holder.adapter.getItem(holder.position)?.let { device ->
            safeLaunch(CoroutineScope(Dispatchers.Main)) {
                holder.adapter.viewModel.controlMusicBgNext(device)
                holder.adapter.queryMusicBgPlaying(device)
            }
        }
    }
}
