/*
 * Deletes a combined control on the server first, then removes the local row only if the server
 * reports success.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.CombinedControl
import pers.dpal.common.net.BaseResponse

internal class DeleteCombinedControlRequest(
    private val repo: CombinedControlRepo,
    private val combinedControl: CombinedControl
) {
    suspend operator fun invoke(): BaseResponse<Int> {
        // The non-null assertion throws if startDeviceMac is null, before any request is sent.
        val response =
            repo.deviceApi.deleteCombinedControl(combinedControl.id, combinedControl.startDeviceMac!!)
        if (response.success) {
            repo.combinedControlDao.delete(combinedControl)
        }
        return response
    }
}
