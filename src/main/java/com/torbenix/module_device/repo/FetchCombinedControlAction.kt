/*
 * Fetches the combined controls of one device by running a FetchCombinedControlRequest through
 * easyRequest with the caller's scope.
 */
package com.torbenix.module_device.repo

import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

internal class FetchCombinedControlAction(
    private val repo: CombinedControlRepo,
    private val deviceMac: String,
    private val productType: String,
    private val gateWayId: String
) {
    /**
     * Each call builds a new request.
     */
    suspend operator fun invoke(scope: CoroutineScope) = easyRequest(scope) {
        FetchCombinedControlRequest(repo, deviceMac, productType, gateWayId)()
    }
}
