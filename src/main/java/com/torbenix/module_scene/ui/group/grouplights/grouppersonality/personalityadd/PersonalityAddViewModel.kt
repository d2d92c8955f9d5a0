/*
 * Forwards the add request unchanged to the shared GroupRepo instance as a suspend call and
 * returns its BaseResponse. The activity calls it from a coroutine and checks success and msg.
 */
package com.torbenix.module_scene.ui.group.grouplights.grouppersonality.personalityadd

import androidx.lifecycle.ViewModel

import com.torbenix.module_scene.repo.GroupRepo
import com.torbenix.service_scene.db.entity.GroupQuickRelationBean

import pers.dpal.common.net.BaseResponse

class PersonalityAddViewModel : ViewModel() {
    val groupRepo = GroupRepo.INSTANCE


    suspend fun addPersonalityGroup(groupId:String,name:String,brightness:Int,colorTemperature:Int): BaseResponse<GroupQuickRelationBean> = groupRepo.AddPersonalityGroup(groupId, name, brightness, colorTemperature)


}
