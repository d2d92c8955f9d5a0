/*
 * Queries the delayed time for one gateway MAC through repo.deviceApi inside easyRequest.
 */
package com.torbenix.module_device.repo

import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

suspend fun CoroutineScope.queryDevicedelaytime(
    repo: DeviceRepo,
    gatewayMac: String
) = easyRequest(scope = this, {
    repo.deviceApi.QueryDelayedTime(
        gatewayMac
    )
})
