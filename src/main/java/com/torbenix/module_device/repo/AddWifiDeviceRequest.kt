/*
 * Adds a Wi‑Fi device by calling the repository's addWifiDevice through easyRequest within the
 * calling coroutine scope.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

//添加Wifi设备
suspend fun CoroutineScope.addWifiDeviceRequest(repo: DeviceRepo, device: Device) =
    easyRequest(this, {
        repo.addWifiDevice(this, device)
    })
