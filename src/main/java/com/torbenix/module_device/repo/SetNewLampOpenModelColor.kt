/*
 * Sends a preset mode command. It builds the same request shape as the colour command, but the
 * controlType is SetModeRequest and the actions carry only the mode string. The request goes
 * through deviceApi.CmdDeviceDeal inside scope.easyRequest.
 */
package com.torbenix.module_device.repo

import com.torbenix.module_device.entity.blbean.Actions
import com.torbenix.module_device.entity.blbean.ControlParamBean
import com.torbenix.module_device.entity.blbean.JcSwitchEntity
import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

/**
 * 预设模式
 * */
internal suspend fun DeviceRepo.setNewLampOpenModelColor(scope: CoroutineScope, device: Device, mode: String) =
    scope.easyRequest {
        val jcSwitchEntity = JcSwitchEntity()
        jcSwitchEntity.deviceId = device.id
        jcSwitchEntity.purpose = "CONTROL"
        val jcModelEntity = ControlParamBean()
        jcModelEntity.controlType = "SetModeRequest"
        val action = Actions()
        // The mode is forwarded as given, without checks.
        action.modeState = mode
        jcModelEntity.actions = action
        jcSwitchEntity.controlParam = jcModelEntity
        deviceApi.CmdDeviceDeal(jcSwitchEntity)
    }
