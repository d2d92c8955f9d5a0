/*
 * Replaces the stored combined controls of one device with the server's list inside one Room
 * transaction.
 */
package com.torbenix.module_device.repo

import androidx.room.withTransaction
import com.torbenix.service_device.db.entity.CombinedControl
import pers.dpal.common.net.BaseResponse

internal class FetchCombinedControlRequest(
    private val repo: CombinedControlRepo,
    private val deviceMac: String,
    private val productType: String,
    private val gateWayId: String
) {
    suspend operator fun invoke(): BaseResponse<List<CombinedControl>> {
        val response =
            repo.deviceApi.fetchCombinedControl(deviceMac, productType, gateWayId)
        // The delete runs even when the request fails, so a failed fetch leaves no rows for this
        // device and endpoint.
        repo.db.withTransaction {
            // The part after "_" in the product type selects the endpoint; plain types use "1"
            val ep = if (productType.contains("_"))
                // For example, "panel_2_3" gives endpoint "2".
                productType.split("_")[1]
            else
                "1"
            repo.combinedControlDao.deleteAll(deviceMac, ep)
            if (response.success) {
                // A null list on success throws and rolls back the delete.
                repo.combinedControlDao.insert(*response.dataObject!!.toTypedArray())
            }
        }
        return response
    }
}
