/*
 * Deletes one combined control for a caller that supplies a coroutine scope.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.CombinedControl
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

internal class DeleteCombinedControlAction(
    private val repo: CombinedControlRepo,
    private val combinedControl: CombinedControl
) {
    /**
     * Each call builds a new request and runs it through easyRequest.
     */
    suspend operator fun invoke(scope: CoroutineScope) = easyRequest(scope) {
        DeleteCombinedControlRequest(repo, combinedControl)()
    }
}
