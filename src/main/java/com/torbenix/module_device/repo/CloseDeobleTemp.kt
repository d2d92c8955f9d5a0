/*
 * Builds and sends a CloseDeobleTempRequest for one device on a gateway through easyRequest in a
 * coroutine scope.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.coroutineScope
import pers.dpal.common.extension.easyRequest

suspend fun DeviceRepo.CloseDeobleTempWork(gatewayMac: String, device: Device) = coroutineScope {
    easyRequest(this) {
        // The labeled this passes the DeviceRepo receiver, not the coroutine scope.
        CloseDeobleTempRequest(this@CloseDeobleTempWork, gatewayMac, device).send()
    }
}
