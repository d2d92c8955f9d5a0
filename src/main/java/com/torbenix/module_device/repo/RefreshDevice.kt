/*
 * Sends a REFRESH_REPORT control command for a gateway, addressed by its Zigbee MAC, through
 * cmdDeal.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Gateway
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

internal suspend fun CoroutineScope.refreshDevice(repo: GatewayRepo, gateway: Gateway) =
    easyRequest {
        val map = hashMapOf(
            "deviceType" to "GATEWAY",
            "purpose" to "CONTROL"
        )

        // zigbeeMac must not be null, or the `!!` throws. Unlike the other commands, this one
        // carries no actions map.
        val controlParam = hashMapOf(
            "controlType" to "REFRESH_REPORT",
            "gatewayMac" to gateway.zigbeeMac!!
        )

        val param = Gson().toJson(controlParam)
        map["controlParam"] = param

        repo.deviceApi.cmdDeal(map)
    }
