/*
 * Merges a brightness and color temperature into the device's JSON action state, then sends the
 * device through the device repository, addressed by its gateway's Zigbee MAC.
 */
package com.torbenix.module_device.ui.temperature.scene

import com.torbenix.module_device.repo.DeviceRepo
import com.torbenix.module_device.repo.DeviceShortcutRepo
import com.torbenix.module_device.ui.devicedetail.DeviceDetailViewModel
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.DoubleColorTempAction
import com.google.gson.Gson

class SceneViewModel : DeviceDetailViewModel() {
    val devicerepo: DeviceRepo = DeviceRepo.INSTANCE
    val shortcutRepo: DeviceShortcutRepo = DeviceShortcutRepo.INSTANCE

    suspend fun controlBrightnessColorTemp(device: Device, brightness: Int, colorTemp: Int) {
        val gateway = gatewayRepo.fetchLocalGateway(device.gatewayId!!)
        // A null result from Gson, as for null or empty actions, falls back to a fresh action.
        val action =
            Gson().fromJson(device.actions, DoubleColorTempAction::class.java) ?: DoubleColorTempAction()
        action.setBrightness = brightness.toString()
        action.setColorTemperature = colorTemp.toString()
        // The action is written back onto the device before the call, so the repository sees the
        // new values.
        device.actions = Gson().toJson(action)
        val zigbeeMac = gateway?.zigbeeMac ?: ""
        devicerepo.controlBrightnessColorTemp(zigbeeMac, device)
    }
}
