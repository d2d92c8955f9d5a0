package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Gateway
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

/**
 * Thin wrapper: all request building is left to sendGatewayTimedTask, and easyRequest wraps
 * the call.
 */
suspend fun CoroutineScope.addGatewayTimedTaskRequest(
    repo: GatewayRepo,
    gateway: Gateway,
    taskEnable: Int,
    repeatTime: Int,
    startTime: String,
    sceneId: String,
    taskInterval: Int,
) = easyRequest {
    sendGatewayTimedTask(
        gateway,
        taskEnable,
        repeatTime,
        startTime,
        sceneId,
        taskInterval,
        repo.deviceApi
    )
}
