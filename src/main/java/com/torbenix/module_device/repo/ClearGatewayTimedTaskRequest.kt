/*
 * Clears a gateway's timed tasks through easyRequest on the calling scope, sending only the
 * gateway's id field.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Gateway
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

//清空网关上的定时任务
suspend fun CoroutineScope.clearGatewayTimedTaskRequest(
    repo: DeviceRepo,
    gateway: Gateway
) = easyRequest(this, {
    repo.clearGatewayTimedTaskCall(gateway)
})
