/*
 * Adds an IR device through deviceApi inside easyRequest and, on a successful response, inserts
 * the returned device into deviceDao, returning the response as received.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest
import pers.dpal.common.net.BaseResponse

suspend fun DeviceRepo.addIRDevice(scope: CoroutineScope, device: Device): BaseResponse<Device> {
    return easyRequest(scope) {
        deviceApi.addIRDevice(device).also {
            if (it.success) {
                // The request device's zigbeeMac is copied onto the returned device before insert,
                // and a null dataObject skips it.
                it.dataObject?.also { it2 -> it2.zigbeeMac = device.zigbeeMac }?.let { it3 ->
                    deviceDao.insert(it3)
                }
            }
        }
    }
}
