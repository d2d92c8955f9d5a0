/*
 * Sends heater commands from the device detail screen to HeaterRepo; each suspend method first
 * looks up the device's local gateway through gatewayRepo, then passes it on with the device and
 * any argument.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.heater

import com.torbenix.module_device.repo.HeaterRepo
import com.torbenix.module_device.ui.devicedetail.DeviceDetailViewModel
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.HeaterAction

class HeaterViewModel : DeviceDetailViewModel() {
    var heaterAction : HeaterAction = HeaterAction()
    val heaterRepo = HeaterRepo.INSTANCE

    suspend fun controlSwitch(
        device: Device,
        open: Boolean
    ){
        // Both !! throw NullPointerException if the device has no gatewayId or no local gateway is
        // found for it, so callers need a device bound to a known gateway.
        heaterRepo.controlSwitch(gatewayRepo.fetchLocalGateway(device.gatewayId!!)!!, device, open)
    }
    suspend fun controlHeaterTemp(
        device: Device,
        temp: Int
    ){
        heaterRepo.controlHeaterTemp(gatewayRepo.fetchLocalGateway(device.gatewayId!!)!!, device, temp)
    }
    suspend fun controlHeaterManualMode(
        device: Device
    ){
        heaterRepo.controlHeaterManualMode(gatewayRepo.fetchLocalGateway(device.gatewayId!!)!!, device)
    }
    suspend fun controlHeaterTimedMode(
        device: Device,
        hour: Int,
        minute: Int
    ){
        // hour and minute are passed on without any range check here.
        heaterRepo.controlHeaterTimedMode(gatewayRepo.fetchLocalGateway(device.gatewayId!!)!!, device, hour, minute)
    }
    suspend fun queryHeaterState(
        device: Device
    ){
        // Returns Unit, so no heater state comes back to the caller from this method.
        heaterRepo.queryHeaterState(gatewayRepo.fetchLocalGateway(device.gatewayId!!)!!, device)
    }
}
