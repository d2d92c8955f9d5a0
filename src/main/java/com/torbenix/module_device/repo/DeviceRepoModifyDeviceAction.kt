/*
 * Sends a device's action list to the server, then saves the device locally after a successful
 * reply.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.coroutineScope
import pers.dpal.common.extension.easyRequest

suspend fun DeviceRepo.modifyDeviceActionBlock(
    device: Device
) = coroutineScope {
    easyRequest {
        val response = deviceApi.modifyDeviceAction(
            device.id,
            device.actions
        )
        if (response.success == true) {
            deviceDao.insert(device)
        }
        // The response is the block's result whether or not the insert ran.
        response
    }
}
