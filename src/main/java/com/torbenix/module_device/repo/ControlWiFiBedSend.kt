/*
 * Builds a CONTROL command for one Wi-Fi device that carries the caller's control type, then posts
 * it through the repository's Wi-Fi API and returns that response.
 */
package com.torbenix.module_device.repo

import com.torbenix.module_device.entity.blbean.Actions
import com.torbenix.module_device.entity.blbean.ControlParamBean
import com.torbenix.module_device.entity.blbean.JcSwitchEntity
import com.torbenix.service_device.db.entity.Device
import pers.dpal.common.net.BaseResponse

suspend fun controlWiFiBedSend(
    repo: DeviceRepo,
    device: Device,
    controlType: String
): BaseResponse<String> {
    val jcSwitchEntity = JcSwitchEntity()
    jcSwitchEntity.deviceId = device.id
    jcSwitchEntity.purpose = "CONTROL"
    val controlParamBean = ControlParamBean()
    controlParamBean.controlType = controlType
    // Actions is attached with no fields assigned here, so the control type is the only part that
    // varies per call.
    val actionsBean = Actions()
    controlParamBean.actions = actionsBean
    jcSwitchEntity.controlParam = controlParamBean
    return repo.wifiApi.cmdWiFiSend(jcSwitchEntity)
}
