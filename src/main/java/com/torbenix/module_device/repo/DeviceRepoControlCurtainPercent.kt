/*
 * Sends a curtain percentage command through deviceApi.cmdDeal inside easyRequest. The device type
 * comes from DeviceUtil.getDeviceType on device.od, and value is passed on unchanged as the only
 * action, with no range check here.
 */
package com.torbenix.module_device.repo

import com.torbenix.module_device.util.DeviceUtil
import com.torbenix.service_device.db.entity.Device
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

suspend fun DeviceRepo.controlCurtainPercent(scope: CoroutineScope, device: Device, gatewayMac: String, value: String) = easyRequest(scope) {
    val paramMap = HashMap<String, String>()
    paramMap["deviceType"] = DeviceUtil.getDeviceType(device.od)
    paramMap["purpose"] = "CONTROL"
    val contrParamMap = HashMap<String, Any>()
    contrParamMap["controlType"] = "PERCENT"
    contrParamMap["gatewayMac"] = gatewayMac
    contrParamMap["deviceMac"] = device.zigbeeMac!!
    val actionsMap = HashMap<String, String>()
    actionsMap["value"] = value
    contrParamMap["actions"] = actionsMap
    // The nested control map is turned into JSON so that paramMap can stay a map of String to
    // String.
    paramMap["controlParam"] = Gson().toJson(contrParamMap)
    deviceApi.cmdDeal(paramMap)
}
