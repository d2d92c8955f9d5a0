package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

/**
 * Runs setCenterACTemp inside easyRequest on the given scope; temp and centerAcCode pass through
 * unchanged.
 */
internal suspend fun DeviceRepo.setCenterACTemp(
    scope: CoroutineScope,
    gateway: String,
    device: Device,
    temp: String,
    centerAcCode: String
) = scope.easyRequest {setCenterACTemp(temp, gateway, device, centerAcCode)}
