/*
 * Refreshes the local group cache from the scene API for the home id stored in preferences, and
 * runs inside easyRequest on the given scope. A successful non-empty response replaces the group
 * rows and their quick and device relation rows in one Room transaction. An empty or failed
 * response clears those three tables outside a transaction. The API response is returned as
 * received.
 */
package com.torbenix.module_scene.repo

import androidx.room.withTransaction
import com.torbenix.service_scene.db.entity.Group
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest
import pers.dpal.common.net.BaseResponse
import pers.dpal.common.util.SPUtil

internal suspend
fun GroupRepo.fetchGroups(scope: CoroutineScope): BaseResponse<List<Group>> = scope.easyRequest {
    val homeId = SPUtil.getString("home_id")
    val response = sceneApi.GroupScenes(homeId)
    if (response.success) {
        if (!response.dataObject.isNullOrEmpty()) {
            // Replace the cached groups and their relations in one transaction
            db.withTransaction {
                groupDao.deleteAll()
                groupQuickRelationDao.deleteAll()
                groupDeviceRelationDao.deleteAll()
                groupDao.insertGroupScene(*response.dataObject!!.toTypedArray())
                // All groups are inserted first, then each group's two relation lists.
                for (i in response.dataObject!!.indices) {
                    groupQuickRelationDao.insertGroupQuickRelationBean(*response.dataObject!!.get(i).groupQuickRelation.toTypedArray())
                    groupDeviceRelationDao.insertGroupDeviceRelationBean(*response.dataObject!!.get(i).groupDeviceRelation.toTypedArray())
                }
            }
        } else {
            groupDao.deleteAll()
            groupQuickRelationDao.deleteAll()
            groupDeviceRelationDao.deleteAll()
        }
    } else {
        // A failed request also empties the cache.
        groupDao.deleteAll()
        groupQuickRelationDao.deleteAll()
        groupDeviceRelationDao.deleteAll()
    }
    response
}
