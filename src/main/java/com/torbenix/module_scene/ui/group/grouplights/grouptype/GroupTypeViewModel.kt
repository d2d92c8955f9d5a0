/*
 * Passes calls from the fragment straight to the shared GroupRepo instance. It exposes the stored
 * group as a flow looked up by id, and forwards mode and close commands. The repo's BaseResponse
 * is returned unchanged.
 */
package com.torbenix.module_scene.ui.group.grouplights.grouptype

import androidx.lifecycle.ViewModel

import com.torbenix.module_scene.repo.GroupRepo
import com.torbenix.service_scene.db.entity.Group

import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

import pers.dpal.common.net.BaseResponse

class GroupTypeViewModel: ViewModel() {

    val groupRepo: GroupRepo = GroupRepo.INSTANCE

    /**
     * The flow is cold, so the repo lookup by group.id starts only when it is collected, and it
     * starts again on each collection.
     */
    fun getlocalGroupName(group: Group) = flow<Group?> {
        emitAll(groupRepo.getlocalGroupName(group.id))
    }

    suspend fun GroupModeOrControl(group: Group, modeIndex: Int):BaseResponse<String>{
         return groupRepo.GroupModeOrControl(group,modeIndex)
    }

    suspend fun GroupModeOrControlClose(group: Group):BaseResponse<String>{
        return groupRepo.GroupModeOrControlClose(group)
    }
}
