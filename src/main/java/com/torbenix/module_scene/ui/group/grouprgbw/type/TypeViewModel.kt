/*
 * Thin view model that passes a group and a color mode string to the shared group repository as a
 * suspending call.
 */
package com.torbenix.module_scene.ui.group.grouprgbw.type

import androidx.lifecycle.ViewModel

import com.torbenix.module_scene.repo.GroupRepo
import com.torbenix.service_scene.db.entity.Group

class TypeViewModel : ViewModel() {
    val groupRepo = GroupRepo.INSTANCE
    suspend fun NewLampOpenModelColor(group: Group, model: String) =
        groupRepo.setNewLampOpenModelColor(group, model)
}
