/*
 * Thin view model that forwards a group's red, green and blue values to the shared group
 * repository as a suspending call.
 */
package com.torbenix.module_scene.ui.group.grouprgbw.matching

import androidx.lifecycle.ViewModel

import com.torbenix.module_scene.repo.GroupRepo
import com.torbenix.service_scene.db.entity.Group

class MatchingViewModel : ViewModel() {
    val groupRepo = GroupRepo.INSTANCE
    suspend fun NewLampOpenColor(group: Group,red:Int,greem:Int,blue:Int) = groupRepo.setNewLampOpenColor(group, red, greem, blue)
}
