/*
 * Exposes gateway timed-task calls on the shared DeviceRepo instance to the UI: fetching and
 * clearing are wrapped as cold flows, while toggling a task's enable flag is a direct suspend
 * call.
 */
package com.torbenix.module_device.ui.gateway.timetask

import androidx.lifecycle.ViewModel
import com.torbenix.module_device.repo.DeviceRepo
import com.torbenix.service_device.db.entity.Gateway
import kotlinx.coroutines.flow.flow
import pers.dpal.common.net.BaseResponse

class GatewayTimedTaskViewModel : ViewModel() {
    val repo = DeviceRepo.INSTANCE
    var statusState = false
    /**
     * The repo call runs only when the flow is collected, once per collection.
     */
    fun getGatewayTimedTask(gateway: Gateway) = flow {
        emit(repo.getGatewayTimedTask(gateway))
    }

    fun ClearGatewayTimedTask(gateway: Gateway) = flow {
        emit(repo.clearGatewayTimedTask(gateway))
    }

    suspend fun ModifyGatewayTimedTaskEnable(id: String, taskEnable: Int): BaseResponse<Boolean> =
        repo.ModifyGatewayTimedTaskEnable(id, taskEnable)

}
