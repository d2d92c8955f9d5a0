/*
 * Builds a CONTROL command with control type CancelOneTimePassword for the given device, sends it
 * through CmdDeviceDeal and returns that response.
 */
package com.torbenix.module_device.repo

import com.torbenix.module_device.entity.blbean.Actions
import com.torbenix.module_device.entity.blbean.ControlParamBean
import com.torbenix.module_device.entity.blbean.JcSwitchEntity
import com.torbenix.module_device.net.DeviceApiService
import com.torbenix.service_device.db.entity.Device
import pers.dpal.common.net.BaseResponse

/** 取消设备临时分享：发送取消一次性密码指令。 */
internal class TemporaryShareCancelCommand(
    private val api: DeviceApiService,
    private val device: Device
) {
    suspend fun execute(): BaseResponse<String> {
        val entity = JcSwitchEntity()
        entity.deviceId = device.id
        entity.purpose = "CONTROL"
        val controlParamBean = ControlParamBean()
        // The cancel sets no action values, but an empty Actions is still attached, unlike in the
        // curtain reverse command.
        val actions = Actions()
        controlParamBean.actions = actions
        controlParamBean.controlType = "CancelOneTimePassword"
        entity.controlParam = controlParamBean
        return api.CmdDeviceDeal(entity)
    }
}
