/*
 * Fetches the group scenes for the home id stored in SPUtil and saves them locally, together with
 * their quick and device relations.
 */
package com.torbenix.module_scene.repo

import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest
import pers.dpal.common.util.SPUtil

internal suspend fun GroupRepo.fetchGroupScenes(scope: CoroutineScope) = scope.easyRequest {
    val homeId = SPUtil.getString("home_id")
    sceneApi.GroupScenes(homeId).apply {
        // On failure or a null or empty list nothing is inserted, so the existing local rows stay
        // as they are.
        if (success && !dataObject.isNullOrEmpty()) {
            groupDao.insertGroupScene(*(dataObject!!).toTypedArray())
            // The relation rows for each group are inserted after all groups have been stored.
            for (i in (dataObject!!).indices) {
                groupQuickRelationDao.insertGroupQuickRelationBean(
                    *(dataObject!!)[i].groupQuickRelation.toTypedArray()
                )
                groupDeviceRelationDao.insertGroupDeviceRelationBean(
                    *(dataObject!!)[i].groupDeviceRelation.toTypedArray()
                )
            }
        }
    }
}
