/*
 * Sends a lamp device's control map, built by getControlMapLamp for the gateway, through
 * deviceApi.cmdDeal inside easyRequest.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.coroutineScope
import pers.dpal.common.extension.easyRequest

internal suspend fun DeviceRepo.LampWhitecontrolDevice(device: Device, gatewayMac: String) = coroutineScope {
    easyRequest(this) {
        getControlMapLamp(device, gatewayMac)
            .let { deviceApi.cmdDeal(it) }
    }
}
