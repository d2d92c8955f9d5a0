/*
 * Connects the delayed group-off screen to GroupRepo. It queries delay status by gateway MAC,
 * watches a local group record, and sets or cancels a delay for a group. The suspend calls must
 * run inside a coroutine. The flow from getlocalGroupName is cold, so it only reaches the
 * repository once it is collected.
 */
package com.torbenix.module_scene.ui.group.grouplights.groupdelayoff

import androidx.lifecycle.ViewModel

import com.torbenix.module_device.entity.DelayedGroupBean
import com.torbenix.module_scene.repo.GroupRepo
import com.torbenix.service_scene.db.entity.Group

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

import pers.dpal.common.net.BaseResponse

class GroupDelayOffViewModel: ViewModel() {

    val groupRepo: GroupRepo = GroupRepo.INSTANCE

    //查询下面定时延时群关设备状态
    suspend fun QueryDevicedelaytime(gatewayMac:String): DelayedGroupBean? {
        // Only the response's dataObject is handed back, and it may be null.
        return groupRepo.queryDevicedelaytime(gatewayMac).dataObject
    }
    /**
     * 获取分组的信息
     */
    fun getlocalGroupName(group:Group): Flow<Group> {
        return flow {
            // The lookup uses only group.id, and the rest of the passed Group is ignored.
            val groupFlow = groupRepo.getlocalGroupName(group.id)
            // Forwards every value the repository flow emits until that flow completes.
            this.emitAll(groupFlow)
        }
    }

    /**
     * 设置延时时间
     */
    suspend fun RequestDelayInterface(groupEntity: Group,delayTime:Int): BaseResponse<Boolean> {
        // delayTime is passed through without range checks.
        return groupRepo.SettingDelayTime(groupEntity,delayTime)
    }

    /**
     * 停止延时
     */
    suspend fun CancelSendingDelay(groupEntity: Group): BaseResponse<Boolean> {
        return groupRepo.cancelSendingDelay(groupEntity)
    }
}
