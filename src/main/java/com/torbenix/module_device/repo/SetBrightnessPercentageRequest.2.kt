package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.coroutineScope
import pers.dpal.common.extension.easyRequest

/**
 * Wraps setBrightnessPercentageCommand in easyRequest; the percentage is passed through unchecked.
 */
suspend fun DeviceRepo.SetBrightnessPercentageRequest(device: Device,Brightness: Int) = coroutineScope {
    easyRequest {
        setBrightnessPercentageCommand(device,Brightness)
    }
}
