/*
 * Sends an infrared control command. A string map of request fields carries a JSON-encoded control
 * payload with the gateway MAC, device MAC and code, and easyRequest submits it through
 * deviceApi.cmdDeal.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import com.google.gson.Gson
import kotlinx.coroutines.coroutineScope
import pers.dpal.common.extension.easyRequest
import java.util.HashMap

suspend fun DeviceRepo.sendIRCode(
    device: Device,
    gatewayMac: String,
    code: String
) = coroutineScope {
    easyRequest {
        val params = HashMap<String, String>().apply {
            put("deviceType", "INFRARED")
            put("purpose", "CONTROL")
        }

        val actions = HashMap<String, Any>().apply {
            params.put("deviceId", device.id)
            put("controlType", "INFRARED_SEND")
            put("gatewayMac", gatewayMac)
            put("deviceMac", device.zigbeeMac!!)
            put("actions", hashMapOf("studyNumber" to code))
        }
        // Gson turns the actions map, including the nested studyNumber map, into one JSON string,
        // since params holds only String values.
        params["controlParam"] = Gson().toJson(actions)
        deviceApi.cmdDeal(params)
    }
}
