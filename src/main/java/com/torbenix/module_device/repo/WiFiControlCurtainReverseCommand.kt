/*
 * Builds a CONTROL command with control type ReversingRequest for the device, sends it through
 * cmdWiFiSend and returns that response.
 */
package com.torbenix.module_device.repo

import com.torbenix.module_device.entity.blbean.ControlParamBean
import com.torbenix.module_device.entity.blbean.JcSwitchEntity
import com.torbenix.module_device.net.DeviceApiService
import com.torbenix.service_device.db.entity.Device
import pers.dpal.common.net.BaseResponse

/** WiFi 反转窗帘。 */
internal class WiFiControlCurtainReverseCommand(
    private val api: DeviceApiService,
    private val device: Device
) {
    suspend fun execute(): BaseResponse<String> {
        val entity = JcSwitchEntity()
        entity.deviceId = device.id
        entity.purpose = "CONTROL"
        val controlParamBean = ControlParamBean()
        // No actions object is assigned here, so the control type alone sets this command apart.
        controlParamBean.controlType = "ReversingRequest"
        entity.controlParam = controlParamBean
        return api.cmdWiFiSend(entity)
    }
}
