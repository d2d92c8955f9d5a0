/*
 * Deletes one gateway timing task by id, by running DeleteGatewayTimingTaskRequest through
 * easyRequest within a coroutine scope.
 */
package com.torbenix.module_device.repo

import kotlinx.coroutines.coroutineScope

import pers.dpal.common.extension.easyRequest

class DeleteGatewayTimingTask(
    private val repo: GatewayRepo,
    private val id: String
) {
    suspend operator fun invoke() = coroutineScope {
        easyRequest {
            DeleteGatewayTimingTaskRequest(repo, id).invoke()
        }
    }
}
