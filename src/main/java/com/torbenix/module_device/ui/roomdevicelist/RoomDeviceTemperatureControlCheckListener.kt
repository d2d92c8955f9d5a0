/*
 * Reacts to user toggles of a temperature control row's switch with optional vibration, then sets
 * the item's switch state, sends it off the main thread and redraws the row.
 */
package com.torbenix.module_device.ui.roomdevicelist

import android.os.Vibrator
import android.widget.CompoundButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.SPUtil

class RoomDeviceTemperatureControlCheckListener(
    private val holder: NewRoomDeviceRVAdapter.RoomDeviceTemperatureControlViewHolder,
    private val vibrator: Vibrator?
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        // Only react to changes made by the user, not programmatic ones
        if (!button!!.isPressed) {
            return
        }
        // Vibrates for 200 ms only if the "is_vibrate" preference is true; it defaults to false.
        if (SPUtil.getBoolean("is_vibrate", false)) {
            vibrator?.vibrate(200)
        }
        val item = holder.adapter.getItem(holder.position)
        if (item != null) {
            // Checked maps to "01" and unchecked maps to "02".
            item.switchState = if (isChecked) "01" else "02"
            CoroutineScope(Dispatchers.IO).safeLaunch {
                holder.adapter.viewModel.controlDeviceSwitch(item)
            }
            // The redraw is posted to the main thread and does not wait for the IO request to
            // finish.
            CoroutineScope(Dispatchers.Main).safeLaunch {
                holder.adapter.notifyItemChanged(holder.position)
            }
        }
    }
}
