/*
 * Passes gateway calls from a timed-task details screen to the gateway repository. Modify and
 * delete come back as single-value flows. Adding and modifying a timed task return the repository
 * result directly.
 */
package com.torbenix.module_device.ui.gateway.timetask.timeing

import androidx.lifecycle.ViewModel
import com.torbenix.module_device.repo.GatewayRepo
import com.torbenix.service_device.db.entity.Gateway
import kotlinx.coroutines.flow.flow

class TimingTaskDetailsViewModel : ViewModel() {
    val gatewayRepo = GatewayRepo.INSTANCE
    /**
     * The repository call runs only when the returned flow is collected, and it runs again on each
     * collection.
     */
    suspend fun modifyGateway(gateway: Gateway) = flow {
        emit(gatewayRepo.modifyGateway(gateway))
    }

    suspend fun deleteGatewayTimingTask(id: String) = flow {
        emit(gatewayRepo.deleteGatewayTimingTask(id))
    }
    //添加网关定时任务
    suspend fun AddGatewayTimedTask(
        gateway: Gateway,
        sceneId: String,
        taskEnable: Int,
        startTime: String,
        taskInterval: Int,
        repeatTime: Int
    ) = gatewayRepo.AddGatewayTimedTask(gateway,sceneId,taskEnable,startTime,taskInterval,repeatTime)

    /**
     * No flow wraps this result, so the call happens right away when this function is awaited.
     */
    suspend fun ModifyGatewayTimedTask(
        id: String,
        taskEnable: Int,
        startTime: String,
        taskInterval: Int,
        repeatTime: Int,
        dealId: String,
        taskIndex: Int
    ) = gatewayRepo.ModifyGatewayTimedTask(id,taskEnable,startTime,taskInterval,repeatTime,dealId,taskIndex)

}
