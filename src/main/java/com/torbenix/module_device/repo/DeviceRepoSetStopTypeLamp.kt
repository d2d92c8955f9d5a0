/*
 * Sends a lamp control command through the device API inside easyRequest: a CONTROL request for
 * the device, carrying the given control type and the duration taken from the device's stored
 * property JSON.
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

suspend fun DeviceRepo.setStopTypeLampRequest(scope: CoroutineScope, device: Device, model: String) = easyRequest(scope) {
    val switchEntiy = JcSwitchEntity()
    switchEntiy.deviceId = device.id
    switchEntiy.purpose = "CONTROL"
    val controlAction = ControlParamBean()
    // When Gson returns null, as for a null property string, a default property object supplies
    // the duration instead.
    val property: DoubleColorTempProperty = Gson().fromJson(device.property, DoubleColorTempProperty::class.java) ?: DoubleColorTempProperty()
    val actions = Actions()
    actions.setDuration(property.duration.toInt())
    controlAction.setControlType(model)
    controlAction.setActions(actions)
    switchEntiy.controlParam = controlAction
    deviceApi.CmdDeviceDeal(switchEntiy)
}
