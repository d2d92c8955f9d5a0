/*
 * Copies the caller's timed-task settings into a ModifyTimedTask and sends it to the server
 * through easyRequest, with the API response as the block's result.
 */
package com.torbenix.module_device.repo

import com.torbenix.module_device.ui.gateway.timetask.timeing.ModifyTimedTask
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

suspend fun CoroutineScope.modifyGatewayTimedTaskRequest(
    repo: GatewayRepo, id: String,
    taskEnable: Int,
    repeatTime: Int,
    startTime: String,
    dealId: String,
    taskInterval: Int,
    taskIndex: Int
) = easyRequest {
    // Unlike addGatewayTimedTaskRequest, this identifies the task by id and taskIndex and carries
    // dealId where that one passes sceneId.
    val modifyTimedTask = ModifyTimedTask()
    modifyTimedTask.id = id
    modifyTimedTask.taskEnable = taskEnable
    modifyTimedTask.repeatTime = repeatTime
    modifyTimedTask.startTime = startTime
    modifyTimedTask.dealId = dealId
    modifyTimedTask.taskInterval = taskInterval
    modifyTimedTask.taskIndex = taskIndex

    repo.deviceApi.ModifyGatewayTimedTask(modifyTimedTask)
}
