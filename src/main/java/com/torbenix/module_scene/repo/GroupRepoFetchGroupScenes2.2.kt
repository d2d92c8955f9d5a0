package com.torbenix.module_scene.repo

import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest
import pers.dpal.common.util.SPUtil

internal suspend
/**
 * Returns the response whether or not it succeeded; the local cache changes only when the fetch
 * succeeds with a non-empty list.
 */
fun GroupRepo.fetchGroupScenes2(scope: CoroutineScope): Any? = scope.easyRequest {
    val homeId = SPUtil.getString("home_id")
    val response = sceneApi.GroupScenes(homeId)
    if (response.success) {
        // A failed or empty response leaves the existing cached groups and relations untouched.
        if (!response.dataObject.isNullOrEmpty()) {
            // Replace the cached groups and their relations with the fetched ones
            groupDao.deleteAll()
            groupQuickRelationDao.deleteAll()
            groupDeviceRelationDao.deleteAll()
            groupDao.insertGroupScene(*response.dataObject!!.toTypedArray())
            for (i in response.dataObject!!.indices) {
                groupQuickRelationDao.insertGroupQuickRelationBean(*response.dataObject!!.get(i).groupQuickRelation.toTypedArray())
                groupDeviceRelationDao.insertGroupDeviceRelationBean(*response.dataObject!!.get(i).groupDeviceRelation.toTypedArray())
            }
        }
    }
    response
}
