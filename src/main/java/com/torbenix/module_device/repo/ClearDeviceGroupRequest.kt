package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

internal class ClearDeviceGroupRequest(
    private val repo: DeviceRepo,
    private val device: Device,
) {

    suspend fun send(scope: CoroutineScope) = scope.easyRequest {
        // This device's local relation rows are removed inside a transaction before the server
        // call, so they are gone even if that call fails.
        repo.FetchDeviceClearAllGroup(device.id)
        repo.deviceApi.ClearDeviceGroup(device.id)
    }

}
