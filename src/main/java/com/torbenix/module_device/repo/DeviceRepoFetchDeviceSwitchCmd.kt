/*
 * Sends an on/off switch command for a device by running fetchDeviceSwitchCmdRequest inside
 * easyRequest within a coroutine scope.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.coroutineScope
import pers.dpal.common.extension.easyRequest

internal suspend fun DeviceRepo.fetchDeviceSwitchCmdBlock(
    device: Device,
    gatewayMac: String,
    state: Boolean
) = coroutineScope {
    easyRequest {
        fetchDeviceSwitchCmdRequest(device, gatewayMac, state)
    }
}
