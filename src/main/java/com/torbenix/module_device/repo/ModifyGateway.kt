/*
 * Sends an edited gateway to the server and then copies it into the local gateway table.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Gateway
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

internal suspend fun CoroutineScope.modifyGateway(repo: GatewayRepo, gateway: Gateway) =
    easyRequest {
        // Each `!!` throws if that field is null, before any request is made; gatewayPush is
        // passed as it is.
        val result = repo.deviceApi.modifyGateway(
            gateway.id,
            gateway.imgUrl!!,
            gateway.wifiIp!!,
            gateway.name!!,
            gateway.zdrwbz!!,
            gateway.gatewayPush,
        )

        // Only persist locally once the server accepted the change
        if (result.success) {
            repo.gatewayDao.insertGateway(gateway)
        }

        result
    }
