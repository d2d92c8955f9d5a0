/*
 * Requests from the device API, through easyRequest, the Bojin MAC that matches a given Zigbee
 * MAC.
 */
package com.torbenix.module_device.repo

import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

internal suspend fun CoroutineScope.fetchBojinMac(repo: GatewayRepo, zigbeeMac: String) =
    easyRequest {
        repo.deviceApi.getBojinMac(zigbeeMac)
    }
