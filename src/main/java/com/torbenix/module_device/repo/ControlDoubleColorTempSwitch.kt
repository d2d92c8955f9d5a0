/*
 * Sends a turn-on or turn-off command for one Zigbee device through the device API inside
 * easyRequest. The payload mirrors the brightness and colour-temperature command and adds
 * delayTime. Duration, delay, brightness and colour temperature all come from the device's stored
 * JSON, so those values travel with the switch request.
 */
package com.torbenix.module_device.repo

import com.torbenix.module_device.util.DeviceUtil
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.DoubleColorTempAction
import com.torbenix.service_device.deviceaction.DoubleColorTempProperty
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

internal suspend fun CoroutineScope.controlDoubleColorTempSwitch(
    deviceRepo: DeviceRepo,
    device: Device,
    open: Boolean,
    gatewayMac: String
) =
    easyRequest {
        val map = hashMapOf<String, String>()
        val deviceType = DeviceUtil.getDeviceType(device.od)
        map["deviceType"] = deviceType
        map["purpose"] = "CONTROL"
        val controlMap = hashMapOf<String, Any?>()
        // The open flag alone picks the request type; the same action values are sent either way.
        controlMap["controlType"] = if (open) "TurnOnRequest" else "TurnOffRequest"
        controlMap["gatewayMac"] = gatewayMac
        // Throws NullPointerException before sending if the Zigbee MAC is null.
        val zigbeeMac = device.zigbeeMac!!
        controlMap["deviceMac"] = zigbeeMac
        val actionMap = hashMapOf<String, Any>()

        val action = Gson().fromJson(
            device.actions,
            DoubleColorTempAction::class.java
        ) ?: DoubleColorTempAction()

        val property = Gson().fromJson(
            device.property,
            DoubleColorTempProperty::class.java
        ) ?: DoubleColorTempProperty()

        // Each field must parse as a decimal integer; null or non-numeric text throws
        // NumberFormatException.
        actionMap["duration"] = Integer.parseInt(property.duration)
        actionMap["delayTime"] = Integer.parseInt(action.delayTime)

        actionMap["setColorTemperature"] = Integer.parseInt(action.setColorTemperature)
        actionMap["setBrightness"] = Integer.parseInt(action.setBrightness)
        controlMap["actions"] = actionMap
        val json = Gson().toJson(controlMap)
        map["controlParam"] = json

        deviceRepo.deviceApi.cmdDeal(map)
    }
