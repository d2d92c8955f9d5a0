/*
 * On click, takes the device bound to the holder's row and, in a main-thread coroutine, sends the
 * next-track control and then queries what is playing.
 */
package com.torbenix.module_device.ui.roomdevicelist

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import pers.dpal.common.extension.safeLaunch

class MusicNextClickListener(private val holder: RoomDeviceRVAdapter.RoomDeviceMusicViewHolder) : View.OnClickListener {

    override fun onClick(v: View?) {
        with(holder){
            // The position is read at click time, and a null item skips everything.
            adapter.getItem(this.absoluteAdapterPosition)?.let { device ->
                val scope = CoroutineScope(Dispatchers.Main)
                scope.safeLaunch {
                    adapter.viewModel.controlMusicBgNext(device)
                    adapter.queryMusicBgPlaying(device)
                }
            }
        }
    }
}
