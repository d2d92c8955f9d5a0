/*
 * Lowers an air-conditioning panel's set temperature by one step and sends the new value through
 * the adapter's view model. It then stores the updated action on the device as JSON and redraws
 * its row on the main thread.
 */
package com.torbenix.module_device.ui.roomdevicelist

import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.ACPanelAction
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import pers.dpal.common.extension.safeLaunch

internal class ACPanelTemperatureDecrease(private val holder: NewRoomDeviceRVAdapter.RoomDeviceTempControlViewHolder,
                                          private val action: ACPanelAction,
                                          private val device: Device) {
    // Lowers the set temperature by one, never going below 10
    suspend fun run() {
        // Nothing changes at 10 or below, so 11 becomes 10 but 10 stays 10.
        if (action.temperature.toInt() <= 10) {
            return
        }
        action.temperature = (action.temperature.toInt() - 1).toString()
        // Device type "02" uses the AC temperature call, and any other type uses the heating
        // temperature call.
        if (device.deviceType == "02") {
            holder.adapter.viewModel.controlTempControlACTemp(device, action.temperature.toInt())
        } else {
            holder.adapter.viewModel.controlTempControlHeatTemp(device, action.temperature.toInt())
        }
        device.actions = Gson().toJson(action)
        // The adapter refresh is posted to the main dispatcher because run is a suspend function
        // and may resume off the UI thread.
        CoroutineScope(Dispatchers.Main).safeLaunch {
            holder.adapter.notifyItemChanged(holder.position)
        }
    }
}
