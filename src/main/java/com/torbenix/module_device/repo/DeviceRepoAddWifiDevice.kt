/*
 * Adds a Wi-Fi device through deviceApi from its separate fields and, on a successful response,
 * inserts every returned device into deviceDao in one call.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest
import pers.dpal.common.net.BaseResponse

suspend fun DeviceRepo.addWifiDevice(scope: CoroutineScope, device: Device): BaseResponse<List<Device>> {
    return easyRequest(scope) {
        // name, imgUrl, homeId and wifiMac must be non-null, or !! throws NullPointerException
        // inside the block; type and roomId pass through as given.
        deviceApi.addWifiDevice(
            device.name!!, device.imgUrl!!, device.homeId!!, device.wifiMac!!, device.type, device.roomId
        ).also {
            if (it.success) {
                // A null or empty list skips the insert.
                it.dataObject?.takeIf { it2 -> it2.isNotEmpty() }?.let { it3 ->
                    deviceDao.insert(*it3.toTypedArray())
                }
            }
        }
    }
}
