/*
 * Builds a colour-temperature control request for one device and sends it through
 * deviceApi.cmdDeal inside easyRequest. The device's JSON actions and property are parsed with
 * Gson, with default objects used when parsing yields null, as it does for a null string. Their
 * duration and setColorTemperature are converted to Int as the request's actions.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.DoubleColorTempAction
import com.torbenix.service_device.deviceaction.DoubleColorTempProperty
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

suspend fun DeviceRepo.controlColorTemp(scope: CoroutineScope, gatewayMac: String, device: Device) = easyRequest(scope) {
    val paramMap = HashMap<String, String>()
    paramMap["deviceType"] = "ShuangSeWen_0FAA0D02"
    paramMap["purpose"] = "CONTROL"
    val contrParamMap = HashMap<String, Any>()
    contrParamMap["controlType"] = "SetColorTemperaturePercentageRequest"
    contrParamMap["gatewayMac"] = gatewayMac
    // A device with no Zigbee MAC makes this throw a NullPointerException before any request is
    // sent.
    contrParamMap["deviceMac"] = device.zigbeeMac!!
    val actionsMap = HashMap<String, Int>()
    var doubleColorTempAction = Gson().fromJson(device.actions, DoubleColorTempAction::class.java)
    if (doubleColorTempAction == null) {
        doubleColorTempAction = DoubleColorTempAction()
    }
    var doubleColorTempProperty = Gson().fromJson(device.property, DoubleColorTempProperty::class.java)
    if (doubleColorTempProperty == null) {
        doubleColorTempProperty = DoubleColorTempProperty()
    }
    actionsMap["duration"] = doubleColorTempProperty.duration.toInt()
    actionsMap["setColorTemperature"] = doubleColorTempAction.setColorTemperature.toInt()
    contrParamMap["actions"] = actionsMap
    // The nested map becomes a JSON string, so paramMap stays a map of String to String.
    paramMap["controlParam"] = Gson().toJson(contrParamMap)
    deviceApi.cmdDeal(paramMap)
}
