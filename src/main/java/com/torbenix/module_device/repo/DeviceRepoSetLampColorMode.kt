/*
 * Sends a mode command to one multicolour lamp, reusing the outer map shape of the other lamp
 * calls with MODE_CONTROL. The actions map always carries mode and mode_value, and carries the
 * colour only for one mode.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

internal suspend fun DeviceRepo.setLampColorMode(
    scope: CoroutineScope,
    gatewayMac: String,
    device: Device,
    mode: String,
    modeValue: String,
    red: Int,
    green: Int,
    blue: Int,
) = scope.easyRequest {

    val param = HashMap<String, String>()
    param["deviceType"] = "DuoCaiDeng_0FAA0B02"
    param["purpose"] = "CONTROL"

    val controlParameters = HashMap<String, Any>()
    controlParameters["controlType"] = "MODE_CONTROL"
    controlParameters["gatewayMac"] = gatewayMac
    controlParameters["deviceMac"] = device.zigbeeMac!!

    val control = HashMap<String, String>()
    control["mode"] = mode
    // The match below is exact and case-sensitive. For any other mode the Int colour arguments are
    // ignored and actions holds just these two keys.
    control["mode_value"] = modeValue
    // Only the breathing mode carries a colour
    if (mode == "BREATH") {
        // Each Int becomes a decimal string, so 255 is sent as "255".
        control["red"] = red.toString()
        control["green"] = green.toString()
        control["blue"] = blue.toString()
    }
    controlParameters["actions"] = control

    val encode = Gson().toJson(controlParameters)
    param["controlParam"] = encode

    deviceApi.cmdDeal(param)

}
