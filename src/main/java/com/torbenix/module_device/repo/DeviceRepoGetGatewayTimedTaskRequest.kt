/*
 * Fetches a gateway's timed tasks from the device API by id.
 */
package com.torbenix.module_device.repo

class DeviceRepoGetGatewayTimedTaskRequest(private val repo: DeviceRepo) {
    suspend operator fun invoke(id: String) =
        repo.deviceApi.getGatewayTimedTask(id)

}
