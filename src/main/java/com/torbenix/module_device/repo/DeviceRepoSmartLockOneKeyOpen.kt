/*
 * Requests a one-key lock open: the controlParam entry is serialized to a JSON string holding both
 * MACs and an empty actions map, then the flat string map goes out through the device API.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

suspend fun DeviceRepo.smartLockOneKeyOpenRequest(scope: CoroutineScope,gatewayMac : String,device : Device) = easyRequest(
    scope
) {
    val params: MutableMap<String, String> = HashMap()
    params["deviceType"] = "ZhiWenSuo_CongMingWu_0FBE0202"
    params["purpose"] = "CONTROL"

    val controlParam: MutableMap<String,Any> = HashMap()
    controlParam["gatewayMac"] = gatewayMac
    // A null Zigbee MAC throws here, before any request is sent.
    controlParam["deviceMac"] = device.zigbeeMac!!
    val mp: MutableMap<String, Any> = HashMap()
    controlParam["actions"] = mp
    params["controlParam"] = Gson().toJson(controlParam).toString()
    deviceApi.cmdDeal(params)
}
