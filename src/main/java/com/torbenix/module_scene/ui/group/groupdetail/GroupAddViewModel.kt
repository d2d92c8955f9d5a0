/*
 * Wraps GroupRepo.addGroup in a cold flow, so the request runs only when the activity collects it,
 * and its single response or exception reaches that collector.
 */
package com.torbenix.module_scene.ui.group.groupdetail

import androidx.lifecycle.ViewModel

import com.torbenix.module_scene.repo.GroupRepo
import com.torbenix.service_scene.db.entity.Group

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import pers.dpal.common.net.BaseResponse

class GroupAddViewModel : ViewModel() {

    val groupRepo = GroupRepo.INSTANCE

    fun addScene(name:String,type:String):Flow<BaseResponse<Group>>{
        return flow {
            emit(groupRepo.addGroup(name,type))
        }
    }
}
