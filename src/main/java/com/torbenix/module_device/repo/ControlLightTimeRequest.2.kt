package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

/**
 * Wraps ControlLightTimeSend in easyRequest, running the request in the caller's coroutine scope.
 */
suspend fun CoroutineScope.controlLightTimeRequest(
    repo: DeviceRepo,
    device: Device,
    gatewayMac: String,
    time: String
) = easyRequest(
    this,
    ControlLightTimeSend(
        repo,
        device,
        gatewayMac,
        time
    )
)
