/*
 * Sends and learns IR codes for a device through the Zigbee gateway of its home, and loads or adds
 * its IR buttons. Remote fetch and add calls are wrapped in cold flows, so they run only when
 * collected.
 */
package com.torbenix.module_device.ui.devicedetail.ir.fan

import com.torbenix.module_device.ui.devicedetail.DeviceDetailViewModel
import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.flow.flow

class FanViewModel : DeviceDetailViewModel() {
    suspend fun sendIRCode(device: Device, code: String) {
        // Throws if the device has no homeId, no local gateway exists for that home, or the
        // gateway lacks a zigbeeMac.
        val gateway = gatewayRepo.fetchLocalHomeGateway2(device.homeId!!)!!
        deviceRepo.sendIRCode(gateway.zigbeeMac!!, device, code)
    }

    suspend fun fetchIRCodeBtns(deviceId: String) = flow {
        emit(deviceRepo.fetchIRCodeBtns(deviceId))
    }

    fun fetchLocalCodeBtns(deviceId: String) = deviceRepo.fetchLocalIRCodeBtns(deviceId)

    suspend fun addIRCodeBtn(irHostId: String, deviceId: String, name: String, orderNumber: String) = flow {
        emit(deviceRepo.addIRCodeBtn(irHostId, deviceId, name, orderNumber))
    }

    suspend fun studyIRCode(device: Device, code: String) {
        // Same gateway lookup and null failures as sendIRCode.
        val gateway = gatewayRepo.fetchLocalHomeGateway2(device.homeId!!)!!
        deviceRepo.studyIRCode(gateway.zigbeeMac!!, device, code)
    }
}
