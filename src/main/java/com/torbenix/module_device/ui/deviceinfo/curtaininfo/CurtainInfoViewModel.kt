/*
 * Adds curtain actions to DeviceInfoViewModel, delegating to its inherited deviceRepo and
 * gatewayRepo. The reverse commands are cold flows: each runs one repository call and emits its
 * result every time it is collected.
 */
package com.torbenix.module_device.ui.deviceinfo.curtaininfo

import com.torbenix.module_device.ui.deviceinfo.DeviceInfoViewModel
import com.torbenix.service_device.db.entity.Device

import kotlinx.coroutines.flow.flow

import pers.dpal.common.net.BaseResponse

class CurtainInfoViewModel : DeviceInfoViewModel(){

    fun fetchLocalScenes() = deviceRepo.fetchLocalGroupScenes()

    fun fetchLocalScenesType(type:String) = deviceRepo.fetchLocalGroupScenesType(type)

    fun fetchLocalDevice(deviceId: String) =
        deviceRepo.fetchLocalGroupDeviceRelation(deviceId)

    fun reverseCurtain(device: Device) = flow {
        // Both !! throw NullPointerException inside the flow, at collection, if gatewayId is null
        // or no local gateway matches it.
        val gatewayId = device.gatewayId!!
        val gateway = gatewayRepo.fetchLocalGateway(gatewayId)
        val result = deviceRepo.controlCurtainReverse(gateway!!, device)
        emit(result)
    }

    fun reverseIntelligenceCurtain(device: Device) = flow {
        val result = deviceRepo.reverseIntelligenceCurtain(device)
        emit(result)
    }

    suspend fun SwitchStatusCurtain(device: Device, value: String): BaseResponse<String> {
        return deviceRepo.SwitchStatus0FAA0E02Curtain(device,value)
    }
}
