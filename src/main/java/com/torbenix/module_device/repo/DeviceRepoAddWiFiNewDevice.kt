/*
 * Registers a device through wifiApi rather than deviceApi and, on a successful response, inserts
 * the returned device into deviceDao; the response comes back unchanged.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest
import pers.dpal.common.net.BaseResponse

suspend fun DeviceRepo.addWiFiNewDevice(scope: CoroutineScope, device: Device): BaseResponse<Device> {
    return easyRequest(scope) {
        wifiApi.addWiFiDevice(device).also {
            if (it.success) {
                // Nothing is inserted when dataObject is null.
                it.dataObject?.let { it2 -> deviceDao.insert(it2) }
            }
        }
    }
}
