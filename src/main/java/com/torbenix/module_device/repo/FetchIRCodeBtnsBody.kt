/*
 * Fetches the IR code buttons of one device and, on success, replaces that device's stored buttons
 * inside one transaction. A failed response leaves the table untouched and is returned as is.
 */
package com.torbenix.module_device.repo

import androidx.room.withTransaction
import com.torbenix.service_device.db.entity.IRCodeBtn
import pers.dpal.common.net.BaseResponse

suspend fun DeviceRepo.fetchIRCodeBtnsBody(deviceId: String): BaseResponse<List<IRCodeBtn>> {
    val response = deviceApi.fetchIRCodeBtns(deviceId)
    if (response.success) {
        db.withTransaction { saveIRCodeBtns(response, deviceId) }
    }
    return response
}

private fun DeviceRepo.saveIRCodeBtns(response: BaseResponse<*>, deviceId: String) {
    // The delete runs before the null check, so a successful response with no data object still
    // empties this device's rows.
    db.irCodeBtnDao().deleteAll(deviceId)
    @Suppress("UNCHECKED_CAST")
    val irCodeBtns = response.dataObject as List<IRCodeBtn>?
    irCodeBtns?.run {
        for (irCodeBtn in this) {
            irCodeBtn.deviceId = deviceId
            db.irCodeBtnDao().insert(irCodeBtn)
        }
    }
}
