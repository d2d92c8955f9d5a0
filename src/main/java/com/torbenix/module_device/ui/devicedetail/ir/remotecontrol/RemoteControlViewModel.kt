/*
 * Sends and learns infrared codes for a device and loads or adds its remote-control buttons.
 * Sending and learning both look up the device's local home gateway and pass its Zigbee MAC with
 * the code to the device repository. Remote button fetches and additions are wrapped in flows that
 * emit one repository result.
 */
package com.torbenix.module_device.ui.devicedetail.ir.remotecontrol

import com.torbenix.module_device.ui.devicedetail.DeviceDetailViewModel
import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.flow.flow

class RemoteControlViewModel : DeviceDetailViewModel() {

    /**
     * 控制空调开关
     */
    suspend fun controlACSwitch(device: Device, open: Boolean) {
    }

    /**
     * 发送红外码
     */
    suspend fun sendIRCode(device: Device, code: String) {
        // Throws NullPointerException if the device has no homeId or no local gateway is found.
        val gateway = gatewayRepo.fetchLocalHomeGateway2(device.homeId!!)!!
        // The gateway must have a zigbeeMac; otherwise this throws before the code is sent.
        deviceRepo.sendIRCode(gateway.zigbeeMac!!, device, code)
    }

    /**
     * 获取红外码按钮
     */
    suspend fun fetchIRCodeBtns(deviceId: String) = flow { emit(deviceRepo.fetchIRCodeBtns(deviceId)) }

    /**
     * 获取本地红外码按钮
     */
    fun fetchLocalCodeBtns(deviceId: String) = deviceRepo.fetchLocalIRCodeBtns(deviceId)

    /**
     * 添加自定义按钮
     */
    suspend fun addIRCodeBtn(
        irHostId: String,
        deviceId: String,
        name: String,
        orderNumber: String
    ) = flow { emit(deviceRepo.addIRCodeBtn(irHostId, deviceId, name, orderNumber)) }

    /**
     * 学习红外码
     */
    suspend fun studyIRCode(device: Device, code: String) {
        // Uses the same gateway lookup and null rules as sendIRCode.
        val gateway = gatewayRepo.fetchLocalHomeGateway2(device.homeId!!)!!
        deviceRepo.studyIRCode(gateway.zigbeeMac!!, device, code)
    }
}
