/*
 * Sends a night-light time to one Zigbee device. When the API reports success, it records the time
 * in the device's stored actions JSON and writes the device back through the DAO. The gateway
 * receives the time string unchanged, but the stored copy is converted to hexadecimal unless it is
 * one of two sentinel strings.
 */
package com.torbenix.module_device.repo

import android.text.TextUtils
import com.torbenix.module_device.util.DeviceUtil
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.NightLightTimeAction
import com.google.gson.Gson
import pers.dpal.common.net.BaseResponse

internal suspend fun controlLightTimeRequest(
    deviceRepo: DeviceRepo,
    device: Device,
    gatewayMac: String,
    time: String
): BaseResponse<String> {
    val map = hashMapOf<String, String>()
    val deviceType = DeviceUtil.getDeviceType(device.od)
    map["deviceType"] = deviceType
    map["purpose"] = "CONTROL"
    val controlMap = hashMapOf<String, Any?>()
    controlMap["gatewayMac"] = gatewayMac
    val zigbeeMac = device.zigbeeMac!!
    controlMap["deviceMac"] = zigbeeMac
    val actionMap = hashMapOf<String, Any>()
    actionMap["nightLightTime"] = time
    controlMap["actions"] = actionMap
    val json = Gson().toJson(controlMap)
    map["controlParam"] = json

    val result = deviceRepo.deviceApi.cmdDeal(map)
    // On failure, the stored device is left untouched and the result is returned as is.
    if (result.success) {
        // Null or empty actions start from a new NightLightTimeAction instead of being parsed.
        var action = if (device.actions.isNullOrEmpty()) {
            NightLightTimeAction()
        } else {
            Gson().fromJson(
                device.actions,
                NightLightTimeAction::class.java
            )
        }

        // "FF" and "00" are stored exactly as given, with no conversion.
        if (TextUtils.equals(time, "FF")) {
            action.nightLightTime = time
        } else if (TextUtils.equals(time, "00")) {
            action.nightLightTime = time
        } else {
            // Decimal input becomes lowercase hex, so "30" gives 30 and then "1e"; non-decimal
            // text throws here even though the command already succeeded.
            val nightLight = Integer.toHexString(Integer.parseInt(time))
            action.nightLightTime = nightLight
        }

        device.actions = Gson().toJson(action)
        deviceRepo.deviceDao.insert(device)
    }
    return result
}
