/*
 * Sends a PercentageRequest CONTROL command for one Wi-Fi device, putting the caller's value into
 * Actions.percentage and posting the command through the repository's Wi-Fi API.
 */
package com.torbenix.module_device.repo

import com.torbenix.module_device.entity.blbean.Actions
import com.torbenix.module_device.entity.blbean.ControlParamBean
import com.torbenix.module_device.entity.blbean.JcSwitchEntity
import com.torbenix.service_device.db.entity.Device
import pers.dpal.common.net.BaseResponse

suspend fun controlWiFiCurtainPercentSend(
    repo: DeviceRepo,
    device: Device,
    value: Int
): BaseResponse<String> {
    val jcSwitchEntity = JcSwitchEntity()
    jcSwitchEntity.deviceId = device.id
    jcSwitchEntity.purpose = "CONTROL"
    val controlParam = ControlParamBean()
    controlParam.controlType = "PercentageRequest"
    val actions = Actions()
    // The value is copied as given, with no range check in this function.
    actions.percentage = value
    controlParam.actions = actions
    jcSwitchEntity.controlParam = controlParam
    return repo.wifiApi.cmdWiFiSend(jcSwitchEntity)
}
