/*
 * Toggles play or pause for a music row's device on tap: sends the control button's current
 * selected state to the view model, then flips that state so the button shows the other action.
 */
package com.torbenix.module_device.ui.roomdevicelist

import android.view.View
import android.widget.ImageView
import com.torbenix.module_device.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import pers.dpal.common.extension.safeLaunch

internal class RoomDeviceMusicPlayClickListener(
    private val holder: NewRoomDeviceRVAdapter.RoomDeviceMusicViewHolder,
    private val itemView: View
) : View.OnClickListener {
    override fun onClick(view: View) {
        holder.adapter.getItem(holder.position)?.let { device ->
            safeLaunch(CoroutineScope(Dispatchers.Main)) {
                // The state is read before the flip, so the command gets the value from before the
                // tap.
                holder.adapter.viewModel.controlMusicPlay(
                    device,
                    itemView.findViewById<ImageView>(R.id.iv_control_btn1).isSelected
                )
                itemView.findViewById<ImageView>(R.id.iv_control_btn1).isSelected =
                    !itemView.findViewById<ImageView>(R.id.iv_control_btn1).isSelected
            }
        }
    }
}
