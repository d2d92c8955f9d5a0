/*
 * Raises an AC panel device's target temperature by one, up to 35, sends it to the view model's AC
 * or heat control, stores the action on the device as JSON and posts a row refresh to the main
 * thread.
 */
package com.torbenix.module_device.ui.roomdevicelist

import com.torbenix.module_device.ui.roomdevicelist.RoomDeviceRVAdapter.RoomDeviceTempControlViewHolder
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.ACPanelAction
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import pers.dpal.common.extension.safeLaunch

suspend operator fun ACPanelTempIncrease.invoke() {
    var temp = action.temperature.toInt()
    //制冷或制热温度增加
    if (temp >= 35) {
        // At 35 or higher it returns with nothing changed or sent.
        return
    }
    temp += 1
    action.temperature = temp.toString()
    // Type "02" uses the AC control; any other type uses the heat control.
    if (device.deviceType == "02") {
        holder.adapter.viewModel.controlTempControlACTemp(
            device,
            action.temperature.toInt()
        )
    } else {
        holder.adapter.viewModel.controlTempControlHeatTemp(
            device,
            action.temperature.toInt()
        )
    }
    device.actions = Gson().toJson(action)
    CoroutineScope(Dispatchers.Main).safeLaunch {
        holder.adapter.notifyItemChanged(holder.absoluteAdapterPosition)
    }
}

class ACPanelTempIncrease(
    val holder: RoomDeviceTempControlViewHolder,
    val action: ACPanelAction,
    val device: Device
)
