/*
 * Deletes a Zigbee device through deviceApi and, on success, clears the local device rows and
 * combined controls keyed by its zigbeeMac.
 */
package com.torbenix.module_device.repo

import android.util.Log
import pers.dpal.common.net.BaseResponse

internal class DeleteZigbeeDeviceRequest(private val action: DeleteZigbeeDeviceAction) {
    suspend operator fun invoke(): BaseResponse<Boolean> {
        val resp = action.repo.deviceApi.deleteZigbeeDevice(action.device.id)
        if (resp.success) {
            Log.d("deleteDevice: ", 8.toString())
            // zigbeeMac must be non-null here, or this throws after the server delete has already
            // succeeded.
            action.repo.deviceDao.deleteZigbee(action.device.zigbeeMac!!)
            action.repo.combinedControlDao.deleteMagicCombinedControl(action.device.zigbeeMac!!)
        }

        return resp
    }
}
