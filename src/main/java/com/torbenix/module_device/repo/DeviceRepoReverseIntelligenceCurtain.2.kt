package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.coroutineScope
import pers.dpal.common.extension.easyRequest

/**
 * Sends the reverse command for this device through easyRequest.
 */
suspend fun DeviceRepo.reverseIntelligenceCurtain(device: Device) = coroutineScope {
    easyRequest {
        deviceApi.reverseIntelligenceCurtainRequest(device)
    }
}
