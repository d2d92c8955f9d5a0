/*
 * Toggles play and pause for a music row: it passes the play button's current selected flag to the
 * view model, then flips that flag so the button shows the new state.
 */
package com.torbenix.module_device.ui.roomdevicelist

import android.view.View
import android.widget.ImageView
import com.torbenix.module_device.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import pers.dpal.common.extension.safeLaunch

/**
 * 点击事件监听器：暂停/播放
 */
internal class MusicPlayClickListener(private val holder: RoomDeviceRVAdapter.RoomDeviceMusicViewHolder, private val itemView: View) : View.OnClickListener {
    override fun onClick(v: View?) {
        val device = holder.adapter.getItem(holder.absoluteAdapterPosition)
        device?.let {
            // Runs on the main dispatcher because the block reads and writes the ImageView.
            CoroutineScope(Dispatchers.Main).safeLaunch {
                // The flag is read before it is flipped, so the view model gets the button state
                // as it was when tapped.
                holder.adapter.viewModel.controlMusicPlay(device, itemView.findViewById<ImageView>(R.id.iv_control_btn1).isSelected)
                itemView.findViewById<ImageView>(R.id.iv_control_btn1).isSelected = !itemView.findViewById<ImageView>(R.id.iv_control_btn1).isSelected
            }
        }
    }
}
