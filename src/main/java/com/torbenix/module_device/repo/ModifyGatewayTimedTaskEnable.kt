/*
 * Turns one gateway timed task on or off by its id. It wraps id and flag in a
 * ModifyTimedTaskEnable body and posts it through deviceApi on the IO dispatcher.
 */
package com.torbenix.module_device.repo

import com.torbenix.module_device.ui.gateway.timetask.timeing.ModifyTimedTaskEnable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pers.dpal.common.extension.easyRequest

//定时任务禁用使能
suspend fun DeviceRepo.modifyGatewayTimedTaskEnableAction(id: String, taskEnable: Int) = withContext(Dispatchers.IO) {
    easyRequest {
        val taskEnableData = ModifyTimedTaskEnable()
        taskEnableData.id = id
        // taskEnable is passed on exactly as given, with no range check here.
        taskEnableData.taskEnable = taskEnable
        deviceApi.ModifyGatewayTimedTaskEnable(taskEnableData)
    }
}
