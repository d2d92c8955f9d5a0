/*
 * Thin view model that forwards a group and a brightness value to the shared group repository's
 * white-light call, suspending until it returns.
 */
package com.torbenix.module_scene.ui.group.grouprgbw.whitelight

import androidx.lifecycle.ViewModel

import com.torbenix.module_scene.repo.GroupRepo
import com.torbenix.service_scene.db.entity.Group

class WhiteLightViewModel : ViewModel() {
    val groupRepo = GroupRepo.INSTANCE
    suspend fun NewLampWiteOpenColor(group: Group, brightness: Int) =
        groupRepo.NewLampWiteOpenColor(group, brightness)
}
