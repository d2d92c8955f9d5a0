/*
 * Deletes a group on the server and removes it from groupDao only when the response reports
 * success.
 */
package com.torbenix.module_scene.repo

import com.torbenix.service_scene.db.entity.Group
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

internal suspend fun GroupRepo.deleteGroup(
    scope: CoroutineScope, groupScene: Group
) = scope.easyRequest {
    sceneApi.deleteGroup(groupScene.id.toString()).apply {
        if (success) groupDao.delete(groupScene)
    }
}
