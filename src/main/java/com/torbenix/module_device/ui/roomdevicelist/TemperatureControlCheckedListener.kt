/*
 * Handles a temperature-control toggle: it may vibrate, sets the row's device switchState to "01"
 * or "02", sends the control request on IO and redraws the row on Main. The two launches are
 * independent, so the redraw does not wait for the request to finish.
 */
package com.torbenix.module_device.ui.roomdevicelist

import android.widget.CompoundButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.SPUtil

class TemperatureControlCheckedListener(private val holder: RoomDeviceRVAdapter.RoomDeviceTemperatureControlViewHolder) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // It vibrates only when the stored "is_vibrate" preference is true; the default is off.
        if (SPUtil.getBoolean("is_vibrate", false)) holder.adapter.vibrator?.vibrate(200)
        val device = holder.adapter.getItem(holder.absoluteAdapterPosition)
        // A null item skips the state change and both launches.
        device?.run {
            switchState = if (isChecked) "01" else "02"
            CoroutineScope(Dispatchers.IO).safeLaunch {
                holder.adapter.viewModel.controlDeviceSwitch(device)
            }

            CoroutineScope(Dispatchers.Main).safeLaunch {
                holder.adapter.notifyItemChanged(holder.absoluteAdapterPosition)
            }
        }
    }
}
