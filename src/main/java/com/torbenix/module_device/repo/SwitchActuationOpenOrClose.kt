/*
 * Sends a RelayRequest CONTROL command for one device id through deviceApi.CmdDeviceDeal, wrapped
 * in easyRequest. The entity holds a control param, which in turn holds the actions.
 */
package com.torbenix.module_device.repo

import com.torbenix.module_device.entity.blbean.Actions
import com.torbenix.module_device.entity.blbean.ControlParamBean
import com.torbenix.module_device.entity.blbean.JcSwitchEntity
import kotlinx.coroutines.coroutineScope
import pers.dpal.common.extension.easyRequest

suspend fun DeviceRepo.switchActuationOpenOrCloseAction(deviceId: String,open: Boolean) = coroutineScope {
    easyRequest {
        val jcSwitchEntity = JcSwitchEntity()
        jcSwitchEntity.deviceId = deviceId
        jcSwitchEntity.purpose = "CONTROL"
        val controlParamBean = ControlParamBean()
        controlParamBean.controlType = "RelayRequest"
        val actions = Actions()
        // A true open sends state CLOSE_01 and false sends CLOSE_00, so both choices use CLOSE
        // codes.
        actions.state = if (open) { "CLOSE_01" } else {"CLOSE_00"}
        controlParamBean.actions = actions
        jcSwitchEntity.controlParam = controlParamBean
        deviceApi.CmdDeviceDeal(jcSwitchEntity)
    }
}
