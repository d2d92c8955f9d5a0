/*
 * Deletes a Wi-Fi device through wifiApi; only a successful response also removes the local row
 * via deviceDao, and the response is returned either way.
 */
package com.torbenix.module_device.repo

import android.util.Log
import pers.dpal.common.net.BaseResponse

internal class DeleteWifiDeviceRequest(private val action: DeleteWifiDeviceAction) {
    suspend operator fun invoke(): BaseResponse<String> {
        val resp = action.repo.wifiApi.deleteWifiDevice(action.device.id)
        if (resp.success) {
            Log.d("deleteDevice: ", 11.toString())
            action.repo.deviceDao.delete(action.device)
        }
        return resp
    }
}
