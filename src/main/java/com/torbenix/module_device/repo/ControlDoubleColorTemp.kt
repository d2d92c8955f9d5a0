/*
 * Builds a combined brightness and colour-temperature command for one Zigbee device and sends it
 * through the device API inside easyRequest. The device's stored actions and property JSON supply
 * the values. The outer map carries the device type and purpose, and the nested control map is
 * serialized to JSON as controlParam.
 */
package com.torbenix.module_device.repo

import com.torbenix.module_device.util.DeviceUtil
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.DoubleColorTempAction
import com.torbenix.service_device.deviceaction.DoubleColorTempProperty
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

internal suspend fun CoroutineScope.controlDoubleColorTemp(
    deviceRepo: DeviceRepo,
    device: Device,
    gatewayMac: String
) = easyRequest {
    val map = hashMapOf<String, String>()
    val deviceType = DeviceUtil.getDeviceType(device.od)
    map["deviceType"] = deviceType
    map["purpose"] = "CONTROL"
    val controlMap = hashMapOf<String, Any?>()
    controlMap["controlType"] = "SetBrightnessAndColorTemperaturePercentageRequest"
    controlMap["gatewayMac"] = gatewayMac
    // Throws NullPointerException when the device has no Zigbee MAC, before any request is sent.
    val zigbeeMac = device.zigbeeMac!!
    controlMap["deviceMac"] = zigbeeMac
    val actionMap = hashMapOf<String, Any>()

    // Gson returns null for null or empty JSON, so a default object is used instead.
    val action = Gson().fromJson(
        device.actions,
        DoubleColorTempAction::class.java
    ) ?: DoubleColorTempAction()

    val property = Gson().fromJson(
        device.property,
        DoubleColorTempProperty::class.java
    ) ?: DoubleColorTempProperty()


    // parseInt needs plain decimal strings, so "50" becomes 50; a null or non-numeric value throws
    // NumberFormatException and stops the command.
    actionMap["duration"] = Integer.parseInt(property.duration)
    actionMap["setColorTemperature"] = Integer.parseInt(action.setColorTemperature)
    actionMap["setBrightness"] = Integer.parseInt(action.setBrightness)
    controlMap["actions"] = actionMap
    val json = Gson().toJson(controlMap)
    map["controlParam"] = json
    deviceRepo.deviceApi.cmdDeal(map)
}
