/*
 * Wraps the repository's LampWhitecontrolDevice call for one device and gateway MAC inside
 * easyRequest and returns its result.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

internal suspend fun CoroutineScope.controlDeviceSwitchWhite(
    deviceRepo: DeviceRepo,
    device: Device,
    gatewayMac: String
) =
    easyRequest {
        deviceRepo.LampWhitecontrolDevice(device, gatewayMac)
    }
