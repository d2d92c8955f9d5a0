package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

/**
 * Sends the device as given to the server; no local database row is written here.
 */
suspend fun CoroutineScope.modifyIRDevice(repo: DeviceRepo, device: Device) = easyRequest(
    scope = this, block = {
        repo.deviceApi.modifyDeviceInfo(device)
    }
)
