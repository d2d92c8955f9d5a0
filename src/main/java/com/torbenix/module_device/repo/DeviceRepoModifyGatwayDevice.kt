/*
 * Sends a gateway's edited image, Wi-Fi IP, name and lwbz value to the server, then stores the
 * device locally after a successful reply.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.coroutineScope
import pers.dpal.common.extension.easyRequest

suspend fun DeviceRepo.modifyGatwayDeviceBlock(
    device: Device
) = coroutineScope {
    easyRequest {
        val response = deviceApi.modifyGateway(
            device.gatewayId,
            device.imgUrl!!,
            device.wifiIp,
            device.name!!,
            device.lwbz.toString()
        )
        if (response.success == true) {
            deviceDao.insert(device)
        }
        response
    }
}
