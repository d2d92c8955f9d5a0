/*
 * Sends a colour command to one multicolour lamp, using the same outer map shape as the brightness
 * call but with COLOR_CONTROL. Its actions map holds the model, the RGB components and the
 * brightness, all as strings passed through unchanged.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

internal suspend fun DeviceRepo.setLampColor(
    scope: CoroutineScope,
    gatewayMac: String,
    device: Device,
    lightModel: String,
    red: String,
    green: String,
    blue: String,
    brightness: String,

) = scope.easyRequest {

    val param = HashMap<String, String>()
    param["deviceType"] = "DuoCaiDeng_0FAA0B02"
    param["purpose"] = "CONTROL"

    val controlParameters = HashMap<String, Any>()
    controlParameters["controlType"] = "COLOR_CONTROL"
    controlParameters["gatewayMac"] = gatewayMac
    controlParameters["deviceMac"] = device.zigbeeMac!!

    val control = HashMap<String, String>()
    control["lightModel"] = lightModel
    control["red"] = red
    control["green"] = green
    control["blue"] = blue
    control["lighteness"] = brightness
    control["delayedTime"] = "0"
    control["timeExpand"] = "0"
    // The whole nested map, actions included, becomes one JSON string, so red "255" ends up as
    // "red":"255" inside controlParam.
    controlParameters["actions"] = control

    val encode = Gson().toJson(controlParameters)
    param["controlParam"] = encode

    deviceApi.cmdDeal(param)
}
