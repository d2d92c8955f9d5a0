/*
 * Raises a heater device's target temperature by one, up to 35, sends it to the view model's
 * heater control, stores the action on the device as JSON and posts a row refresh to the main
 * thread.
 */
package com.torbenix.module_device.ui.roomdevicelist

import com.torbenix.module_device.ui.roomdevicelist.RoomDeviceRVAdapter.RoomDeviceTempControlViewHolder
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.HeaterAction
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import pers.dpal.common.extension.safeLaunch

suspend operator fun HeaterTempIncrease.invoke() {
    var temp = action.temperature.toInt()
    //温度增加
    if (temp >= 35) {
        // At 35 or higher it returns with nothing changed or sent.
        return
    }
    temp += 1
    action.temperature = temp.toString()
    holder.adapter.viewModel.controlHeaterTemp(
        device,
        action.temperature.toInt()
    )
    device.actions = Gson().toJson(action)
    CoroutineScope(Dispatchers.Main).safeLaunch {
        holder.adapter.notifyItemChanged(holder.absoluteAdapterPosition)
    }
}

class HeaterTempIncrease(
    val holder: RoomDeviceTempControlViewHolder,
    val action: HeaterAction,
    val device: Device
)
