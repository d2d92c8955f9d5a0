/*
 * Sends an IR device's name and room to the server, then saves it locally on a successful reply.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.coroutineScope
import pers.dpal.common.extension.easyRequest

suspend fun DeviceRepo.modifyIRDeviceBlock(
    device: Device
) = coroutineScope {
    easyRequest {
        val response = deviceApi.modifyIRDevice(
            device.id,
            device.name!!,
            device.roomId
        )
        if (response.success == true) {
            deviceDao.insert(device)
        }
        response
    }
}
