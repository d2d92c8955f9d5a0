/*
 * Creates an IR code button through deviceApi inside easyRequest and, when the response reports
 * success, caches the returned button through irCodeBtnDao; the response itself is returned as
 * received.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.IRCodeBtn
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest
import pers.dpal.common.net.BaseResponse

suspend fun DeviceRepo.addIRCodeBtn(
    scope: CoroutineScope,
    irHostId: String,
    deviceId: String,
    name: String,
    orderNumber: String
): BaseResponse<IRCodeBtn> {
    return easyRequest(scope) {
        deviceApi.addIRCodeBtn(irHostId, deviceId, name, orderNumber).also {
            if (it.success) {
                // The caller's deviceId is set on the returned button before it is inserted, and a
                // null dataObject skips caching.
                it.dataObject?.also { it2 -> it2.deviceId = deviceId }?.let { it3 ->
                    db.irCodeBtnDao().insert(it3)
                }
            }
        }
    }
}
