/*
 * Handles a user toggle of a switch row: optionally vibrates, stores "01" for on or "02" for off
 * on the device, sends it to the view model on the IO dispatcher, and redraws the row.
 */
package com.torbenix.module_device.ui.roomdevicelist

import android.os.Vibrator
import android.widget.CompoundButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.SPUtil

internal class RoomDeviceSwitchCheckedListener(
    private val holder: NewRoomDeviceRVAdapter.RoomDeviceSwitchViewHolder,
    private val vibrator: Vibrator?
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Check changes set in code, such as during binding, are not pressed, so they send
        // nothing.
        if (!buttonView.isPressed) {
            return
        }
        // 短震动
        if (SPUtil.getBoolean("is_vibrate", false)) {
            vibrator?.vibrate(200L)
        }
        holder.adapter.getItem(holder.position)?.let { device ->
            device.switchState = if (isChecked) "01" else "02"
            safeLaunch(CoroutineScope(Dispatchers.IO)) {
                holder.adapter.viewModel.controlDeviceSwitch(device)
            }
            // Runs apart from the IO launch, so the redraw may come before the command finishes.
            safeLaunch(CoroutineScope(Dispatchers.Main)) {
                holder.adapter.notifyItemChanged(holder.position)
            }
        }
    }
}
