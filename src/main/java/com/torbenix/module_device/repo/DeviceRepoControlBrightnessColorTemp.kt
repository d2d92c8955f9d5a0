package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

/**
 * Sends the brightness and color-temperature request built by controlBrightnessColorTempCall,
 * run through easyRequest in the given scope.
 */
suspend fun DeviceRepo.controlBrightnessColorTemp(scope: CoroutineScope, gatewayMac: String, device: Device) = easyRequest(scope) {
    controlBrightnessColorTempCall(gatewayMac, device)
}
