/*
 * Wraps GroupRepo's lookup of the stored group by id in a cold flow, so each collection starts a
 * new repository query.
 */
package com.torbenix.module_scene.ui.group.grouprgbw

import androidx.lifecycle.ViewModel
import com.torbenix.module_scene.repo.GroupRepo
import com.torbenix.service_scene.db.entity.Group
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

class RgbwGroupViewModel :ViewModel(){
    val groupRepo = GroupRepo.INSTANCE

    fun getlocalGroupName(group:Group):Flow<Group> = flow{
        emitAll(groupRepo.getlocalGroupName(group.id))
    }
}
