/*
 * Sends a GATEWAY_DEFEND control command carrying the gateway's defendStatus, addressed by its
 * Zigbee MAC, through cmdDeal.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Gateway
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

internal suspend fun CoroutineScope.setGatewayProtection(repo: GatewayRepo, gateway: Gateway) =
    easyRequest {
        val map = hashMapOf(
            "deviceType" to "GATEWAY",
            "purpose" to "CONTROL",
        )

        // A null defendStatus falls back to "01", so the command always carries a controlState; a
        // null zigbeeMac throws at `!!`.
        val controlParam = hashMapOf(
            "controlType" to "GATEWAY_DEFEND",
            "gatewayMac" to gateway.zigbeeMac!!,
            "actions" to hashMapOf("controlState" to (gateway.defendStatus ?: "01"))
        )

        map["controlParam"] = Gson().toJson(controlParam)
        repo.deviceApi.cmdDeal(map)
    }
