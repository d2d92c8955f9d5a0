/*
 * Sets a central air conditioner's target temperature: a fixed CENTRAL_AC_TEMP controlType is sent
 * with the gateway and device MACs and an actions object holding the temperature, serialized with
 * Gson and passed to deviceApi.cmdDeal on the IO dispatcher.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pers.dpal.common.extension.easyRequest

suspend fun DeviceRepo.setCenterACTemp(
    temp: String,
    gateway: String,
    device: Device,
    centerAcCode: String
) = withContext(Dispatchers.IO) {
    easyRequest {
        val dataMap = HashMap<String, String>()
        dataMap["deviceType"] = "INFRARED"
        dataMap["purpose"] = "CONTROL"

        val controlParamMap = HashMap<String, Any>()
        controlParamMap["controlType"] = "CENTRAL_AC_TEMP"
        controlParamMap["gatewayMac"] = gateway
        controlParamMap["deviceMac"] = device.zigbeeMac!!


        val actionsMap = HashMap<String, Any>()
        // The temperature string is forwarded unchecked; no range or format is enforced here.
        actionsMap["temp"] = temp
        actionsMap["centralAcCode"] = centerAcCode
        actionsMap["controlState"] = "2"
        actionsMap["mode"] = "03"

        controlParamMap["actions"] = actionsMap
        dataMap["controlParam"] = Gson().toJson(controlParamMap)

        deviceApi.cmdDeal(dataMap)
    }
}
