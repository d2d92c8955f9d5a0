/*
 * Unbinds one magic combined control slot, identified by gateway, source device and index, by
 * running a DeleteMagicCombinedControlConfigRequest through easyRequest.
 */
package com.torbenix.module_device.repo

import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

internal class DeleteMagicCombinedControlConfigAction(
    private val repo: CombinedControlRepo,
    private val gatewayMac: String,
    private val sourceDeviceMac: String,
    private val index: Int,
) {
    suspend operator fun invoke(scope: CoroutineScope) = easyRequest(scope) {
        DeleteMagicCombinedControlConfigRequest(repo, gatewayMac, sourceDeviceMac, index)()
    }
}
