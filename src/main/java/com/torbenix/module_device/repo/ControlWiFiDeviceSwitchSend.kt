/*
 * Builds a CONTROL command whose control type comes from the device's current switch state code,
 * then sends it through the repository's Wi-Fi API. No Actions object is attached, unlike the bed
 * and curtain commands.
 */
package com.torbenix.module_device.repo

import com.torbenix.module_device.entity.blbean.ControlParamBean
import com.torbenix.module_device.entity.blbean.JcSwitchEntity
import com.torbenix.service_device.db.entity.Device
import pers.dpal.common.net.BaseResponse

suspend fun controlWiFiDeviceSwitchSend(repo: DeviceRepo, device: Device): BaseResponse<String> {
    val jcSwitchEntity = JcSwitchEntity()
    jcSwitchEntity.deviceId = device.id
    jcSwitchEntity.purpose = "CONTROL"
    val controlParamBean = ControlParamBean()
    // Map the switch state code to the control request type; unknown or missing states send ""
    var controlType = ""
    // For example, a switchState of "02" yields TurnOffRequest, while "03" matches no branch and
    // leaves the type empty.
    when (device.switchState) {
        "01" -> {
            controlType = "TurnOnRequest"
        }
        "02" -> {
            controlType = "TurnOffRequest"
        }
        "04" -> {
            controlType = "PauseRequest"
        }
    }
    controlParamBean.controlType = controlType
    jcSwitchEntity.controlParam = controlParamBean
    return repo.wifiApi.cmdWiFiSend(jcSwitchEntity)
}
