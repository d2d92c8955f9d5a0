/*
 * Lowers a heater action's temperature by one degree and sends it through the view model's heater
 * control. It then saves the action on the device as JSON and redraws the row on the main thread.
 */
package com.torbenix.module_device.ui.roomdevicelist

import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.HeaterAction
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import pers.dpal.common.extension.safeLaunch

class HeaterTemperatureDecrease(
    private val parent: TempControlClickListener,
    private val action: HeaterAction,
    private val device: Device
) {
    suspend fun run() {
        // The floor here is 5, not 10 as for the AC panel. For example, 6 becomes 5, and at 5 or
        // less the method makes no call.
        if (action.temperature.toInt() > 5) {
            val temp = action.temperature.toInt()
            action.temperature = (temp - 1).toString()
            parent.holder.adapter.viewModel.controlHeaterTemp(
                device,
                action.temperature.toInt()
            )
            device.actions = Gson().toJson(action)
            CoroutineScope(Dispatchers.Main).safeLaunch {
                parent.holder.adapter.notifyItemChanged(parent.holder.absoluteAdapterPosition)
            }
        }
    }

}
