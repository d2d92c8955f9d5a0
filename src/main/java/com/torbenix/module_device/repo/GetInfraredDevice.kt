/*
 * Fetches timed tasks for a device by its zigbeeMac, on the IO dispatcher inside easyRequest.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pers.dpal.common.extension.easyRequest

suspend fun DeviceRepo.getInfraredDeviceAction(device: Device) = withContext(Dispatchers.IO) {
    easyRequest {
        // If zigbeeMac is null, this throws NullPointerException before deviceApi is called.
        val mac = device.zigbeeMac!!
        deviceApi.GetTimedTask(mac)
    }
}
