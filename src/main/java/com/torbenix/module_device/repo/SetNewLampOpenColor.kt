/*
 * Sets a lamp's colour. The device id, the CONTROL purpose and a ControlParamBean of type
 * SetColorRequest are packed into a JcSwitchEntity. Its actions hold the red, green and blue
 * values. The request goes to deviceApi.CmdDeviceDeal inside scope.easyRequest.
 */
package com.torbenix.module_device.repo

import com.torbenix.module_device.entity.blbean.Actions
import com.torbenix.module_device.entity.blbean.ControlParamBean
import com.torbenix.module_device.entity.blbean.JcSwitchEntity
import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

/**
 * 开灯+颜色
 * */
internal suspend fun DeviceRepo.setNewLampOpenColor(scope: CoroutineScope, device: Device, red: Int, green: Int, blue: Int) =
    scope.easyRequest {
        val jcSwitchEntity = JcSwitchEntity()
        jcSwitchEntity.deviceId = device.id
        jcSwitchEntity.purpose = "CONTROL"
        val jcModelEntity = ControlParamBean()
        jcModelEntity.controlType = "SetColorRequest"
        val action = Actions()
        // The channel values are passed as given, with no range check.
        action.red = red
        action.green = green
        action.blue = blue
        jcModelEntity.actions = action
        jcSwitchEntity.controlParam = jcModelEntity
        deviceApi.CmdDeviceDeal(jcSwitchEntity)
    }
