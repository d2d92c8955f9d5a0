/*
 * Lowers the temperature in an AC panel action by one degree and sends the new value through the
 * view model. Device type "02" uses the AC temperature control, and any other type uses the
 * heating control. It then saves the action on the device as JSON and refreshes the list row on
 * the main thread.
 */
package com.torbenix.module_device.ui.roomdevicelist

import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.ACPanelAction
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import pers.dpal.common.extension.safeLaunch

class AcTemperatureDecrease(
    private val parent: TempControlClickListener,
    private val action: ACPanelAction,
    private val device: Device
) {
    suspend fun run() {
        // The temperature string must parse as an integer, or toInt throws. At 10 or below nothing
        // happens, so 11 steps down to 10 and stops there.
        if (action.temperature.toInt() > 10) {
            val temp = action.temperature.toInt()
            action.temperature = (temp - 1).toString()
            if (device.deviceType == "02") {
                // 控制空调温度
                parent.holder.adapter.viewModel.controlTempControlACTemp(
                    device,
                    action.temperature.toInt()
                )
            } else {
                // 控制制热
                parent.holder.adapter.viewModel.controlTempControlHeatTemp(
                    device,
                    action.temperature.toInt()
                )
            }
            // Saves the changed action as JSON on the device before the row refresh below.
            device.actions = Gson().toJson(action)
            CoroutineScope(Dispatchers.Main).safeLaunch {
                parent.holder.adapter.notifyItemChanged(parent.holder.absoluteAdapterPosition)
            }
        }
    }

}
