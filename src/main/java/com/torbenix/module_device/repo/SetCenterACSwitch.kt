/*
 * Turns a central air conditioner on or off through a gateway, building the same controlType, MAC
 * and actions structure as the other central AC commands, serializing it with Gson and sending it
 * via deviceApi.cmdDeal on the IO dispatcher.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pers.dpal.common.extension.easyRequest

suspend fun DeviceRepo.setCenterACSwitch(
    isOpen: Boolean,
    gateway: String,
    device: Device,
    centerAcCode: String
) = withContext(Dispatchers.IO) {
    easyRequest {
        val dataMap = HashMap<String, String>()
        dataMap["deviceType"] = "INFRARED"
        dataMap["purpose"] = "CONTROL"

        val controlParamMap = HashMap<String, Any>()
        if (isOpen) {
            controlParamMap["controlType"] = "CENTRAL_AC_OPEN"
        } else {
            controlParamMap["controlType"] = "CENTRAL_AC_CLOSE"
        }
        controlParamMap["gatewayMac"] = gateway
        controlParamMap["deviceMac"] = device.zigbeeMac!!


        // Unlike the mode, speed and temperature commands, these actions carry no mode field, only
        // the unit code and control state.
        val actionsMap = HashMap<String, Any>()
        actionsMap["centralAcCode"] = centerAcCode
        actionsMap["controlState"] = "2"

        controlParamMap["actions"] = actionsMap
        dataMap["controlParam"] = Gson().toJson(controlParamMap)

        deviceApi.cmdDeal(dataMap)
    }
}
