/*
 * Builds the same RelayRequest CONTROL entity as the actuation variant and sends it through
 * deviceApi.CmdDeviceDeal inside easyRequest.
 */
package com.torbenix.module_device.repo

import com.torbenix.module_device.entity.blbean.Actions
import com.torbenix.module_device.entity.blbean.ControlParamBean
import com.torbenix.module_device.entity.blbean.JcSwitchEntity
import kotlinx.coroutines.coroutineScope
import pers.dpal.common.extension.easyRequest

suspend fun DeviceRepo.switchRelayOpenOrCloseAction(deviceId: String,open: Boolean) = coroutineScope {
    easyRequest {
        val jcSwitchEntity = JcSwitchEntity()
        jcSwitchEntity.deviceId = deviceId
        jcSwitchEntity.purpose = "CONTROL"
        val controlParamBean = ControlParamBean()
        controlParamBean.controlType = "RelayRequest"
        val actions = Actions()
        // Unlike the actuation variant, open sends state OPEN here, while closing uses the same
        // CLOSE_00 code.
        actions.state = if (open) { "OPEN" } else {"CLOSE_00"}
        controlParamBean.actions = actions
        jcSwitchEntity.controlParam = controlParamBean
        deviceApi.CmdDeviceDeal(jcSwitchEntity)
    }
}
