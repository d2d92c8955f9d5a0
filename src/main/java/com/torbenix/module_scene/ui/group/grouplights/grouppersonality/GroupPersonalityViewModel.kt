/*
 * Passes the fragment's requests to the shared GroupQuickRelationRepo and GroupRepo instances:
 * reading a group's stored presets, sending brightness and colour temperature to a group, and
 * reading the stored group record.
 */
package com.torbenix.module_scene.ui.group.grouplights.grouppersonality

import androidx.lifecycle.ViewModel

import com.torbenix.module_scene.repo.GroupQuickRelationRepo
import com.torbenix.module_scene.repo.GroupRepo
import com.torbenix.service_scene.db.entity.Group
import com.torbenix.service_scene.db.entity.GroupQuickRelationBean

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

import pers.dpal.common.net.BaseResponse

class GroupPersonalityViewModel :ViewModel(){
    val groupQuickRelationRepo = GroupQuickRelationRepo.INSTANCE
    val groupRepo=GroupRepo.INSTANCE

    suspend fun groupQuickRelationList(groupId:String):Flow<List<GroupQuickRelationBean>>{
        return  groupQuickRelationRepo.fetchLocalGroupQuickRelation(groupId)
    }

    suspend fun GroupTemperatureSetting(group: Group,
                                       brightness:Int,
                                       colorTemperature:Int):BaseResponse<Boolean>{
        return   groupRepo.controlGroupBrightnessColorTemp(group,brightness,colorTemperature)
    }

    fun getlocalGroupName(group: Group):Flow<Group>{
        // The repository is called only when the returned flow is collected, and every value it
        // emits is forwarded unchanged.
        return flow {
            this.emitAll(groupRepo.getlocalGroupName(group.id))
        }
    }




}
