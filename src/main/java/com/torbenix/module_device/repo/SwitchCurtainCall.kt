/*
 * Builds a JcSwitchEntity for the device held by a SwitchCurtainRequest and sends it through
 * deviceApi.CmdDeviceDeal. It runs inside the easyRequest block that SwitchCurtainRequest opens.
 */
package com.torbenix.module_device.repo

import com.torbenix.module_device.entity.blbean.ControlParamBean
import com.torbenix.module_device.entity.blbean.JcSwitchEntity
import pers.dpal.common.net.BaseResponse

class SwitchCurtainCall(private val outer: SwitchCurtainRequest) {
    suspend operator fun invoke(): BaseResponse<String> {
        var jcSwitchEntity = JcSwitchEntity()
        jcSwitchEntity.deviceId = outer.device.id
        jcSwitchEntity.purpose = "CONTROL"
        var controlParamBean = ControlParamBean()
        // The caller's value string becomes controlType unchanged, so that string alone decides
        // which control command is sent.
        controlParamBean.controlType = outer.value
        jcSwitchEntity.controlParam = controlParamBean
        // Returns the raw CmdDeviceDeal result.
        return outer.repo.deviceApi.CmdDeviceDeal(jcSwitchEntity)
    }
}
