/*
 * Runs the gateway timed-task query through easyRequest on the given scope, passing only the
 * gateway's id to the request object.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Gateway

import kotlinx.coroutines.CoroutineScope

import pers.dpal.common.extension.easyRequest

class DeviceRepoGetGatewayTimedTask(private val repo: DeviceRepo,private val gateway: Gateway) {
    suspend fun run(scope: CoroutineScope) =
        scope.easyRequest {
            DeviceRepoGetGatewayTimedTaskRequest(repo).invoke(gateway.id)
        }
}
