/*
 * Sends a lamp control command through the device API inside easyRequest, like the stop request
 * but also carrying a mode index; the duration comes from the device's stored property JSON and
 * the control type from the caller.
 */
package com.torbenix.module_device.repo

import com.torbenix.module_device.entity.blbean.Actions
import com.torbenix.module_device.entity.blbean.ControlParamBean
import com.torbenix.module_device.entity.blbean.JcSwitchEntity
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.DoubleColorTempProperty
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

suspend fun DeviceRepo.setTypeLampRequest(scope: CoroutineScope, device : Device,index : Int,model : String) = easyRequest(scope){
    val jcSwitchEntity = JcSwitchEntity()
    jcSwitchEntity.deviceId = device.id
    jcSwitchEntity.purpose = "CONTROL"
    val controlAction = ControlParamBean()
    // A null Gson result falls back to default property values.
    val property: DoubleColorTempProperty = Gson().fromJson(device.property, DoubleColorTempProperty::class.java) ?: DoubleColorTempProperty()
    val actions = Actions()
    actions.setDuration(property.duration.toInt())
    // The index is passed as given, with no range check here.
    actions.setModeIndex(index)
    controlAction.setControlType(model)

    controlAction.setActions(actions)
    jcSwitchEntity.controlParam = controlAction
    deviceApi.CmdDeviceDeal(jcSwitchEntity)
}
