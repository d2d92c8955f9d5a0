/*
 * Exposes group delay-off actions to the UI by passing each call to the shared GroupRepo instance,
 * unwrapping only the query result.
 */
package com.torbenix.module_scene.ui.group.grouprgbw.delayoff

import androidx.lifecycle.ViewModel
import com.torbenix.module_device.entity.DelayedGroupBean
import com.torbenix.module_scene.repo.GroupRepo
import com.torbenix.service_scene.db.entity.Group
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import pers.dpal.common.net.BaseResponse

class DelayOffViewModel : ViewModel() {

    val groupRepo = GroupRepo.INSTANCE

    /**
     * Returns just the response's dataObject and drops the rest of the response.
     */
    suspend fun QueryDevicedelaytime(gatewayMac: String): DelayedGroupBean? {
        return groupRepo.queryDevicedelaytime(gatewayMac).dataObject
    }

    fun getlocalGroupName(group: Group): Flow<Group> {
        // The repository flow is only requested when this flow is collected, and each collection
        // requests it again.
        return flow {
            emitAll(groupRepo.getlocalGroupName(group.id))
        }
    }

    /**
     * Returns the full repository response, so callers check the result themselves.
     */
    suspend fun RequestDelayInterface(group: Group, delayTime: Int): BaseResponse<String> {
        return groupRepo.SettingDelayTimeRgbw(group, delayTime)
    }

    suspend fun CancelSendingDelay(group: Group): BaseResponse<String> {
        return groupRepo.cancelSendingDelayRgbw(group)
    }
}
