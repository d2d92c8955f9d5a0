/*
 * Builds a PARAM_READ gateway control command for one device under one gateway and sends it
 * through cmdDeal.
 */
package com.torbenix.module_device.repo

import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

internal suspend fun CoroutineScope.getDeviceParam(
    repo: GatewayRepo,
    gatewayMac: String,
    deviceMac: String
) = easyRequest {
    val map = hashMapOf(
        "deviceType" to "GATEWAY",
        "purpose" to "CONTROL"
    )

    val controlParam = hashMapOf(
        "controlType" to "PARAM_READ",
        "gatewayMac" to gatewayMac,
        "deviceMac" to deviceMac,
        "actions" to hashMapOf("timeExpand" to 0)
    )

    // The nested parameters go in as one JSON string value rather than as nested map entries.
    map["controlParam"] = Gson().toJson(controlParam)
    repo.deviceApi.cmdDeal(map)
}
