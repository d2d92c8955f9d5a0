/*
 * Fetches a center device's child AC list from deviceApi and, when the call succeeds, swaps the
 * stored rows in one Room transaction; the response is returned regardless.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import androidx.room.withTransaction
import pers.dpal.common.net.BaseResponse

internal class FetchCenterChildAcsRequest(private val action: FetchCenterChildAcsAction) {
    suspend operator fun invoke(): BaseResponse<List<Device>> {
        val resp = action.repo.deviceApi.centerAcList(action.deviceId)
        if (resp.success) {
            // Replace the locally stored child ACs of this center with the fetched list
            action.repo.db.withTransaction {
                // The delete and insert share the transaction, so readers never see a
                // half-replaced list.
                action.repo.deviceDao.deleteByDeviceId(action.deviceId)
                // A null or empty list still commits the delete, leaving no stored child ACs.
                resp.dataObject?.takeIf { it.isNotEmpty() }?.toTypedArray()?.let {
                    action.repo.deviceDao.insert(*it)
                }
            }
        }
        return resp
    }
}
