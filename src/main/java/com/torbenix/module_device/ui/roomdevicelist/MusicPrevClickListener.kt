/*
 * On click, sends a previous-track command for the row's music device on a Main coroutine, then
 * queries playback.
 */
package com.torbenix.module_device.ui.roomdevicelist

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import pers.dpal.common.extension.safeLaunch

/**
 * 音乐：上一曲
 */
class MusicPrevClickListener(
    private val holder: NewRoomDeviceRVAdapter.RoomDeviceMusicViewHolder,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val device = holder.adapter.getItem(holder.position)
        device?.let {
            CoroutineScope(Dispatchers.Main).safeLaunch {
                holder.adapter.viewModel.controlMusicBgPrev(device)
                // This runs only after the previous call returns, because both run in order in one
                // coroutine.
                holder.adapter.queryMusicBgPlaying(device)
            }
        }
    }
}
