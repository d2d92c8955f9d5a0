/*
 * Builds a brightness command for one multicolour lamp and sends it through deviceApi.cmdDeal
 * inside easyRequest. A flat string map carries the device type and purpose, while the gateway,
 * device and action settings sit in nested maps that Gson serialises into the single controlParam
 * entry.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

internal suspend fun DeviceRepo.setLampBrightness(
    scope: CoroutineScope,
    gatewayMac: String,
    device: Device,
    brightness: String,
    lightModel: String
) = scope.easyRequest {

    val param = HashMap<String, String>()
    param["deviceType"] = "DuoCaiDeng_0FAA0B02"
    param["purpose"] = "CONTROL"

    val controlParameters = HashMap<String, Any>()
    controlParameters["controlType"] = "AIMING_CONTROL"
    controlParameters["gatewayMac"] = gatewayMac
    // A null zigbeeMac throws here, before cmdDeal is reached.
    controlParameters["deviceMac"] = device.zigbeeMac!!

    val control = HashMap<String, String>()
    control["lighteness"] = brightness
    control["delayedTime"] = "0"
    control["timeExpand"] = "0"
    control["lightModel"] = lightModel
    controlParameters["actions"] = control

    val encode = Gson().toJson(controlParameters)
    param["controlParam"] = encode

    deviceApi.cmdDeal(param)
}
