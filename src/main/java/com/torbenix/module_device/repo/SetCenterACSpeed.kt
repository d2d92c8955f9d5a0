/*
 * Builds and sends a central air-conditioner fan speed command in the same shape as the mode
 * command: the speed code picks a controlType, and the gateway MAC, device MAC and actions are
 * serialized to JSON and handed to deviceApi.cmdDeal on the IO dispatcher.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pers.dpal.common.extension.easyRequest

suspend fun DeviceRepo.setCenterACSpeed(
    airSpeed: String,
    gateway: String,
    device: Device,
    centerAcCode: String
) = withContext(Dispatchers.IO) {
    easyRequest {
        val dataMap = HashMap<String, String>()
        dataMap["deviceType"] = "INFRARED"
        dataMap["purpose"] = "CONTROL"

        val controlParamMap = HashMap<String, Any>()
        when (airSpeed) {
            "02" -> {
                controlParamMap["controlType"] = "CENTRAL_AC_WIND_SPEED_MIDDLE"
            }
            "03" -> {
                controlParamMap["controlType"] = "CENTRAL_AC_WIND_SPEED_HIGHT"
            }
            // "01" and any unknown speed fall back to low
            else -> {
                controlParamMap["controlType"] = "CENTRAL_AC_WIND_SPEED_LOW"
            }
        }
        controlParamMap["gatewayMac"] = gateway
        // A null zigbeeMac throws here, before cmdDeal is called.
        controlParamMap["deviceMac"] = device.zigbeeMac!!


        val actionsMap = HashMap<String, Any>()
        actionsMap["centralAcCode"] = centerAcCode
        actionsMap["controlState"] = "2"
        // The raw code is sent, not the mapped one, so an unknown speed such as "05" sends
        // controlType LOW with windSpeed "05".
        actionsMap["windSpeed"] = airSpeed
        actionsMap["mode"] = "03"

        controlParamMap["actions"] = actionsMap
        dataMap["controlParam"] = Gson().toJson(controlParamMap)

        deviceApi.cmdDeal(dataMap)
    }
}
