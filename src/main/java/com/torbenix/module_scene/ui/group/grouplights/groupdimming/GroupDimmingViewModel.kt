/*
 * Lets a group dimming screen send brightness and colour-temperature values for a light group
 * through the shared GroupRepo instance, and read the stored group back. Each suspend method
 * passes its three arguments straight to one repository call.
 */
package com.torbenix.module_scene.ui.group.grouplights.groupdimming

import androidx.lifecycle.ViewModel

import com.torbenix.module_scene.repo.GroupRepo
import com.torbenix.service_scene.db.entity.Group

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * @Description:    分组  组灯 调光调色
 */
class GroupDimmingViewModel : ViewModel() {
    val groupRepo = GroupRepo.INSTANCE

    suspend fun GroupTemperatureSetting(group: Group, brightness: Int, colorTemperature: Int) =
        groupRepo.controlGroupBrightnessColorTemp(
            group,
            brightness,
            colorTemperature
        )


    suspend fun openTemp(group: Group, brightness: Int, colorTemperature: Int) {
        groupRepo.OpenGroupDeobleTemp(group, brightness, colorTemperature)
    }

    suspend fun closeTemp(group: Group, brightness: Int, colorTemperature: Int) {
        groupRepo.CloseGroupDeobleTemp(group, brightness, colorTemperature)
    }

    //查询分组名称
    fun getlocalGroupName(group: Group): Flow<Group> {
        return flow {
            // Nothing is fetched until the returned flow is collected. Each collection opens its
            // own subscription to the repository flow for the group's id and forwards every Group
            // it yields.
            groupRepo.getlocalGroupName(group.id).collect {
                emit(it)
            }
        }
    }
}
