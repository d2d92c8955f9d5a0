/*
 * Sends dimming and colour-temperature commands for a device through its gateway, and reads the
 * device's saved shortcuts. Each control method looks up the local gateway by the device's
 * gatewayId and parses device.actions into a DoubleColorTempAction. It writes the action back as
 * JSON and passes the gateway's zigbeeMac (empty when no gateway is found) and the device to the
 * repository.
 */
package com.torbenix.module_device.ui.temperature.dimming

import com.torbenix.module_device.repo.DeviceRepo
import com.torbenix.module_device.repo.DeviceShortcutRepo
import com.torbenix.module_device.ui.devicedetail.DeviceDetailViewModel
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.DeviceShortcut
import com.torbenix.service_device.deviceaction.DoubleColorTempAction
import com.google.gson.Gson
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

class DimmingViewModel : DeviceDetailViewModel() {
    val devicerepo = DeviceRepo.INSTANCE
    val shortcutRepo = DeviceShortcutRepo.INSTANCE

    suspend fun controlBrightnessColorTemp(device: Device, brightness: Int, colorTemp: Int) {
        // gatewayId!! throws a NullPointerException if the device has no gateway id.
        val gateway = gatewayRepo.fetchLocalGateway(device.gatewayId!!)
        // Gson returns null for null or empty JSON, so a default action is used then.
        val action =
            Gson().fromJson(device.actions, DoubleColorTempAction::class.java) ?: DoubleColorTempAction()
        // Values are stored as strings, so brightness 80 becomes "80".
        action.setBrightness = "$brightness"
        action.setColorTemperature = "$colorTemp"
        // The caller's Device object is changed in place.
        device.actions = Gson().toJson(action)
        devicerepo.controlBrightnessColorTemp(
            gateway?.zigbeeMac ?: "",
            device
        )
    }

    suspend fun openTemp(device: Device){
        val gateway = gatewayRepo.fetchLocalGateway(device.gatewayId!!)
        val action = Gson().fromJson(device.actions, DoubleColorTempAction::class.java)
            ?: DoubleColorTempAction()
        // The action is parsed and re-serialised without edits, so the repository always receives
        // a JSON string even when device.actions was null or empty.
        device.actions = Gson().toJson(action)
        devicerepo.OpenDeobleTemp(
            gateway?.zigbeeMac ?: "",
            device
        )
    }

    suspend fun closeTemp(device: Device){
        val gateway = gatewayRepo.fetchLocalGateway(device.gatewayId!!)
        val action = Gson().fromJson(device.actions, DoubleColorTempAction::class.java)
            ?: DoubleColorTempAction()
        device.actions = Gson().toJson(action)
        devicerepo.CloseDeobleTemp(
            gateway?.zigbeeMac ?: "",
            device
        )
    }

    suspend fun openTempLocalDB(deviceId:String,actions:String){
        // This only updates the local database and sends no command to the device.
        devicerepo.updateByDeviceId(deviceId,actions)
    }

    // The repository query is only started once the returned flow is collected
    suspend fun fetchLocalDeviceShortcut(deviceId: String): Flow<List<DeviceShortcut>> {
        return flow {
            emitAll(shortcutRepo.fetchLocalDeviceShortcut(deviceId))
        }
    }

}
