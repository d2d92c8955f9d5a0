/*
 * Passes a timing task id straight to the device API's delete call and returns its result.
 */
package com.torbenix.module_device.repo

class DeleteGatewayTimingTaskRequest(
    private val repo: GatewayRepo,
    private val id: String
){
    suspend operator fun invoke() = repo.deviceApi.deleteGatewayTimingTask(id)
}
