/*
 * Turns a lamp off. It sends a TurnOffRequest through deviceApi.CmdDeviceDeal, and the actions
 * carry a duration read from the device's stored property JSON.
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

/**
 * 关灯
 * */
internal suspend fun DeviceRepo.setOffLamp(scope: CoroutineScope, device: Device) =
    scope.easyRequest {
        val jcSwitchEntity = JcSwitchEntity()
        jcSwitchEntity.deviceId = device.id
        jcSwitchEntity.purpose = "CONTROL"
        val jcModelEntity = ControlParamBean()
        // Gson returns null for a null or empty property string, so the default
        // DoubleColorTempProperty is used and the duration falls back to its default. Malformed
        // JSON throws instead.
        val doubleColorTempProperty =  Gson().fromJson(device.property, DoubleColorTempProperty::class.java)?: DoubleColorTempProperty()
        val action = Actions()
        // The duration is converted to Int for Actions.
        action.duration = doubleColorTempProperty.duration.toInt()
        jcModelEntity.controlType = "TurnOffRequest"
        jcModelEntity.actions = action
        jcSwitchEntity.controlParam = jcModelEntity
        deviceApi.CmdDeviceDeal(jcSwitchEntity)
    }
