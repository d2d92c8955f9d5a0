/*
 * Passes a group lookup from the shared GroupRepo instance to the UI as a Flow of Group.
 */
package com.torbenix.module_scene.ui.group.grouplights

import androidx.lifecycle.ViewModel

import com.torbenix.module_scene.repo.GroupRepo
import com.torbenix.service_scene.db.entity.Group

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow

class GroupdetailsViewModel : ViewModel() {
    val groupRepo: GroupRepo = GroupRepo.INSTANCE

    fun getlocalGroupName(group: Group): Flow<Group> = flow {
        // The repo is queried by group.id only when this flow is collected, and each value it
        // yields is emitted unchanged.
        groupRepo.getlocalGroupName(group.id).collect { emit(it) }
    }
}
