/*
 * Builds cold flows that send sensor settings through deviceRepo; nothing runs until a flow is
 * collected, and each emits exactly one repository response, with the two control calls first
 * finding the device's gateway in local storage.
 */
package com.torbenix.module_device.ui.deviceinfo.sensorinfo

import com.torbenix.module_device.ui.deviceinfo.DeviceInfoViewModel
import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.flow.flow
import pers.dpal.common.net.BaseResponse

class SensorInfoViewModel : DeviceInfoViewModel() {
    fun controlLightTime(device: Device, time: String) =
        flow<BaseResponse<String>> {
            // Each !! throws a NullPointerException during collection if the device has no gateway
            // id, the gateway isn't stored locally, or it lacks a zigbeeMac.
            val gatewayId = device.gatewayId!!
            val gateway = gatewayRepo.fetchLocalGateway(gatewayId)!!
            emit(deviceRepo.controlLightTime(gateway.zigbeeMac!!, device, time))
        }

    fun controlTempHumSensorRange(
        device: Device, tempTop: String, tempBottom:
        String, humTop: String, humBottom: String
    ) = flow<BaseResponse<String>> {
        val gatewayId = device.gatewayId!!
        val gateway = gatewayRepo.fetchLocalGateway(gatewayId)!!
        emit(
            deviceRepo.controlTempHumSensorRange(
                gateway,
                device,
                tempTop,
                tempBottom,
                humTop,
                humBottom
            )
        )
    }


    /**
     * Unlike the control calls, this needs no gateway lookup and passes the device straight
     * through.
     */
    fun modifyDeviceAction(device: Device) = flow<BaseResponse<Any>> {
        emit(deviceRepo.modifyDeviceAction(device))
    }
}
