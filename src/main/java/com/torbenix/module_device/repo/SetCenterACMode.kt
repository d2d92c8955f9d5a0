/*
 * Builds and sends a central air-conditioner mode command: the mode code selects a controlType,
 * which is packed with the gateway MAC, the device MAC and an actions object, serialized to JSON
 * and passed to deviceApi.cmdDeal on the IO dispatcher inside easyRequest.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pers.dpal.common.extension.easyRequest

suspend fun DeviceRepo.setCenterACMode(
    mode: String,
    gateway: String,
    device: Device,
    centerAcCode: String
) = withContext(Dispatchers.IO) {
    easyRequest {
        val dataMap = HashMap<String, String>()
        dataMap["deviceType"] = "INFRARED"
        dataMap["purpose"] = "CONTROL"

        val controlParamMap = HashMap<String, Any>()
        // For example, mode "04" yields CENTRAL_AC_MODE_HOT.
        when (mode) {
            "02" -> {
                controlParamMap["controlType"] = "CENTRAL_AC_MODE_DEHUMIDIFY"
            }
            "03" -> {
                controlParamMap["controlType"] = "CENTRAL_AC_MODE_AIR_SUPPLY"
            }
            "04" -> {
                controlParamMap["controlType"] = "CENTRAL_AC_MODE_HOT"
            }
            // "01" and any unknown mode fall back to cooling
            else -> {
                controlParamMap["controlType"] = "CENTRAL_AC_MODE_COOL"
            }
        }
        controlParamMap["gatewayMac"] = gateway
        // Throws NullPointerException if the device has no zigbeeMac, before cmdDeal is reached.
        controlParamMap["deviceMac"] = device.zigbeeMac!!


        val actionsMap = HashMap<String, Any>()
        actionsMap["centralAcCode"] = centerAcCode
        actionsMap["controlState"] = "2"
        actionsMap["mode"] = "03"

        controlParamMap["actions"] = actionsMap
        // dataMap holds only strings, so the nested control parameters and actions travel as one
        // JSON string.
        dataMap["controlParam"] = Gson().toJson(controlParamMap)

        deviceApi.cmdDeal(dataMap)
    }
}
