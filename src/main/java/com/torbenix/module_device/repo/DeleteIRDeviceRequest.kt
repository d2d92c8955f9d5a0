/*
 * Deletes an IR device through deviceApi and, only on success, from the local deviceDao, returning
 * the server response unchanged.
 */
package com.torbenix.module_device.repo

import pers.dpal.common.net.BaseResponse

internal class DeleteIRDeviceRequest(private val action: DeleteIRDeviceAction) {
    suspend operator fun invoke(): BaseResponse<Any> {
        val resp = action.repo.deviceApi.deleteIRDevice(action.device.id)
        if (resp.success) {
            action.repo.deviceDao.delete(action.device)
        }
        return resp
    }
}
