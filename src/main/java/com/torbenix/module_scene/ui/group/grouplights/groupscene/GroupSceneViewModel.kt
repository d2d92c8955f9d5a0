/*
 * Connects the group scene screen to GroupRepo: it re-emits the locally stored group for a group
 * id as a Flow and forwards brightness and colour-temperature commands, returning the repository's
 * BaseResponse.
 */
package com.torbenix.module_scene.ui.group.grouplights.groupscene

import androidx.lifecycle.ViewModel

import com.torbenix.module_scene.repo.GroupRepo
import com.torbenix.service_scene.db.entity.Group

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow

import pers.dpal.common.net.BaseResponse

class GroupSceneViewModel : ViewModel() {

    val groupRepo = GroupRepo.INSTANCE

    /**
     * Nothing runs until collected; every value from the repository, null included, is emitted in
     * order.
     */
    fun getlocalGroupName(group: Group): Flow<Group?> = flow {
        groupRepo.getlocalGroupName(group.id).collect{
            emit(it)
        }
    }

    suspend fun GroupTemperatureSetting(group: Group, brightness: Int, colorTemperature: Int): BaseResponse<Boolean> {
      return groupRepo.controlGroupBrightnessColorTemp(group,brightness,colorTemperature)
    }
}
