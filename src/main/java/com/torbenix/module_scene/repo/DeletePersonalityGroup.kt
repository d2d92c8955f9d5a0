/*
 * Deletes a group's personality setting on the server, then removes the matching row from the
 * local DAO.
 */
package com.torbenix.module_scene.repo

import com.torbenix.service_scene.db.entity.GroupQuickRelationBean
import kotlinx.coroutines.coroutineScope
import pers.dpal.common.extension.easyRequest

/**
 * 删除分组个性化
 */
suspend fun GroupRepo.DeletePersonalityGroupRequest(groupQuickRelationBean: GroupQuickRelationBean) = coroutineScope {
    easyRequest {
        sceneApi.deletePersonalityGroup(groupQuickRelationBean.id).apply {
            // Runs only on success, so a failed call leaves the local row in place.
            if (success){
                groupQuickRelationDao.delete(groupQuickRelationBean)
            }
        }
    }
}
