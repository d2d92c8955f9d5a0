/*
 * Exposes three suspend operations on personality group entries to a screen, each forwarding its
 * arguments to the shared GroupRepo instance and returning whatever the repository returns.
 */
package com.torbenix.module_scene.ui.group.grouplights.grouppersonality.personalitydetails

import androidx.lifecycle.ViewModel

import com.torbenix.module_scene.repo.GroupRepo
import com.torbenix.service_scene.db.entity.GroupQuickRelationBean

import pers.dpal.common.net.BaseResponse

class PersonalityDetailsViewModel : ViewModel() {
    /**
     * All three methods delegate through this one repository instance; the ViewModel keeps no
     * state of its own.
     */
    val groupRepo = GroupRepo.INSTANCE


    /**
     * Every call is suspend and must run from a coroutine.
     */
    suspend fun DetailsPersonalityGroup(groupQuickRelationBean: GroupQuickRelationBean,name: String,brightness: Int, colorTemperature: Int):BaseResponse<GroupQuickRelationBean>  {
        // Name, brightness and colour temperature pass through unchanged, with no checks here.
        return groupRepo.ModifyPersonalityGroup(groupQuickRelationBean,name,brightness ,colorTemperature )
    }

    suspend fun DeletePersonalityGroup(groupQuickRelationBean: GroupQuickRelationBean):BaseResponse<Boolean>  {
        return groupRepo.DeletePersonalityGroup(groupQuickRelationBean)
    }


    /**
     * Returns Unit and gives the caller nothing back; it only hands the bean to the repository's
     * local update.
     */
    suspend fun fetchLocalGroupQuickRelation( groupQuickRelationBean: GroupQuickRelationBean) {
       groupRepo.updateLocalQuickRelation(groupQuickRelationBean)
    }



}
