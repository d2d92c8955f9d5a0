/*
 * Sends a device's edited image, name, push type and room to the server, then saves it locally on
 * a successful reply.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.coroutineScope
import pers.dpal.common.extension.easyRequest

suspend fun DeviceRepo.modifyDeviceBlock(
    device: Device
) = coroutineScope {
    easyRequest {
        val response = deviceApi.modifyDevice(
            device.id,
            device.imgUrl!!,
            device.name!!,
            device.pushType,
            device.roomId
        )
        // A null success also skips the local write.
        if (response.success == true) {
            deviceDao.insert(device)
        }
        response
    }
}
