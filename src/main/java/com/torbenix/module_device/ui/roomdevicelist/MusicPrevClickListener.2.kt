package com.torbenix.module_device.ui.roomdevicelist

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import pers.dpal.common.extension.safeLaunch

/**
 * 点击事件监听器：上一首
 */
internal class MusicPrevClickListener(private val holder: RoomDeviceRVAdapter.RoomDeviceMusicViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        val device = holder.adapter.getItem(holder.absoluteAdapterPosition)
        device?.let {
            // Runs on Main so the playing query can touch the adapter after the previous-track
            // control call returns.
            CoroutineScope(Dispatchers.Main).safeLaunch {
                holder.adapter.viewModel.controlMusicBgPrev(device)
                // Refreshes the play state, since the track change can alter it.
                holder.adapter.queryMusicBgPlaying(device)
            }
        }
    }
}
