/*
 * Turns a switch toggle into a device command: it optionally vibrates, writes the new state onto
 * the row's device, sends it on an IO coroutine and redraws the row on a main-thread coroutine.
 */
package com.torbenix.module_device.ui.roomdevicelist

import android.widget.CompoundButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.SPUtil

class SwitchCheckedChangeListener(
    private val holder: RoomDeviceRVAdapter.RoomDeviceSwitchViewHolder
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(
        buttonView: CompoundButton?,
        isChecked: Boolean
    ) {
        // 获取是否开启了震动
        val isVibrate = SPUtil.getBoolean("is_vibrate", false)
        // Vibration is skipped when the saved flag is false or the adapter has no vibrator.
        if (isVibrate) {
            holder.adapter.vibrator?.vibrate(200)
        }
        with(holder){
            adapter.getItem(this.absoluteAdapterPosition)?.let { device ->
                device.switchState = if (isChecked) "01" else "02"
                // The state is set before either launch, and the two launches are independent, so
                // the redraw does not wait for the command.
                val scope = CoroutineScope(Dispatchers.IO)
                scope.safeLaunch {
                    adapter.viewModel.controlDeviceSwitch(device)
                }

                val refreshScope = CoroutineScope(Dispatchers.Main)
                refreshScope.safeLaunch {
                    adapter.notifyItemChanged(holder.absoluteAdapterPosition)
                }
            }
        }
    }
}
