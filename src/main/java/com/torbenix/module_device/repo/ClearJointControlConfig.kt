/*
 * Sends a CLEAR request for a source device's joint-control binding config through
 * deviceApi.cmdDeal, run inside scope.easyRequest. The control parameters are serialized with Gson
 * into one JSON string under controlParam, because the outer map holds only strings.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

suspend fun CombinedControlRepo.clearJointControlConfig(
    scope: CoroutineScope,
    gatewayMac: String,
    sourceDevice: Device,
    sourceOd: String
) = scope.easyRequest {
    val sendMap = HashMap<String, String>()
    sendMap["deviceType"] = "LianKongBangDingPeiZhi"
    sendMap["purpose"] = "CONTROL"
    val controlParamMap = HashMap<String, Any?>()
    controlParamMap["controlType"] = "CLEAR"
    controlParamMap["gatewayMac"] = gatewayMac
    controlParamMap["sourceDeviceMac"] = sourceDevice.zigbeeMac!!
    val deviceConfig2 = HashMap<String, Any?>()
    deviceConfig2["sourceODIndex"] = sourceOd
    // Unlike the DELETE request, actions here carries only sourceODIndex and no goal device
    // fields.
    controlParamMap["actions"] = deviceConfig2
    sendMap["controlParam"] = Gson().toJson(controlParamMap)
    deviceApi.cmdDeal(sendMap)
}
