/*
 * Sends brightness and colour-temperature commands for a two-channel colour-temperature lamp and
 * exposes its saved shortcuts. Each control method reads the device's JSON actions, changes one
 * field, writes the JSON back onto the passed Device in place, then hands it to deviceRepo with
 * the gateway's zigbee MAC.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.doublecolortemplamp

import com.torbenix.module_device.repo.DeviceShortcutRepo
import com.torbenix.module_device.ui.devicedetail.DeviceDetailViewModel
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.DeviceShortcut
import com.torbenix.service_device.deviceaction.DoubleColorTempAction
import com.google.gson.Gson
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

class DoubleColorTempLampViewModel : DeviceDetailViewModel() {

    val shortcutRepo: DeviceShortcutRepo = DeviceShortcutRepo.INSTANCE

    suspend fun controlBrightness(device: Device, brightness: Int) {
        // The !! throws a NullPointerException if gatewayId is unset, before any command is sent.
        val gateway = gatewayRepo.fetchLocalGateway(device.gatewayId!!)
        // Gson yields null for null or empty JSON, so a default action is used then; otherwise
        // fields already set are kept and resent.
        val action = Gson().fromJson(device.actions, DoubleColorTempAction::class.java) ?: DoubleColorTempAction()
        action.setBrightness = brightness.toString()
        device.actions = Gson().toJson(action)
        deviceRepo.controlDoubleColorTemp(gateway?.zigbeeMac ?: "", device)
    }

    suspend fun controlColorTemp(device: Device, colorTemp: Int) {
        val gateway = gatewayRepo.fetchLocalGateway(device.gatewayId!!)
        val action = Gson().fromJson(device.actions, DoubleColorTempAction::class.java) ?: DoubleColorTempAction()
        action.setColorTemperature = colorTemp.toString()
        device.actions = Gson().toJson(action)
        deviceRepo.controlDoubleColorTemp(gateway?.zigbeeMac ?: "", device)
    }

    suspend fun fetchLocalDeviceShortcut(deviceId: String): Flow<List<DeviceShortcut>> {
        // Wrapping defers the repository call until the flow is collected.
        return flow {
            emitAll(shortcutRepo.fetchLocalDeviceShortcut(deviceId))
        }
    }
}
