/*
 * Connects the gear screen to GroupRepo. It relays the stored Group for a group's id as a flow,
 * passes a gear change to ModifygroupAction, and stores the gear locally as a JSON object with the
 * single key duration.
 */
package com.torbenix.module_scene.ui.group.grouplights.groupgear

import androidx.lifecycle.ViewModel

import com.torbenix.module_scene.repo.GroupRepo
import com.torbenix.service_scene.db.entity.Group
import com.google.gson.Gson

import java.util.HashMap

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * @Description:    分组档位调节
 */
class GroupGearViewModel : ViewModel() {
    val groupRepo = GroupRepo.INSTANCE

    //查询分组名称
    fun getlocalGroupName(group: Group): Flow<Group> {
        return flow {
            groupRepo.getlocalGroupName(group.id).collect {
                emit(it)
            }
        }
    }



    //档位切换
    suspend fun updateRemoteGear(group: Group, gearValue: Int) =
        groupRepo.ModifygroupAction(group, gearValue)



    //本地更新档位时间
    suspend fun updateLocalProperty(group: Group, gearValue: Int) {
        // For gear 3 this builds {"duration":3}, the same key the fragment reads back as the
        // starting gear, and passes it with the group's id to updateLocalAction.
        val property = HashMap<String, Any>()
        property["duration"] = gearValue
        val json = Gson().toJson(property)
        groupRepo.updateLocalAction(json, group.id)
    }
}
