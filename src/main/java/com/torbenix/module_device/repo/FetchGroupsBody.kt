/*
 * Fetches the groups for the home id stored in shared preferences and mirrors them into the group,
 * quick-relation and device-relation tables. A successful, non-empty response replaces all three
 * tables inside one transaction. A failed or empty response wipes them instead. The response is
 * always returned unchanged.
 */
package com.torbenix.module_device.repo

import androidx.room.withTransaction
import com.torbenix.service_scene.db.entity.Group
import pers.dpal.common.net.BaseResponse
import pers.dpal.common.util.SPUtil

suspend fun DeviceRepo.fetchGroupsBody(): BaseResponse<List<Group>> {
    val response = deviceApi.GroupScenes(SPUtil.getString("home_id"))
    if (response.success) {
        if (!response.dataObject.isNullOrEmpty())
            scebedb.withTransaction { saveGroups(response) }
        else
            clearGroups()
    } else {
        clearGroups()
    }
    return response
}

private fun DeviceRepo.clearGroups() {
    groupDao.deleteAll()
    groupQuickRelationDao.deleteAll()
    groupDeviceRelationDao.deleteAll()
}

private fun DeviceRepo.saveGroups(response: BaseResponse<*>) {
    // Clearing here rather than before the transaction keeps the delete and the inserts together,
    // so an exception while inserting rolls back the delete too.
    clearGroups()
    @Suppress("UNCHECKED_CAST")
    val groups = response.dataObject as List<Group>
    groupDao.insertGroupScene(*groups.toTypedArray())
    for (i in groups.indices) {
        groupQuickRelationDao.insertGroupQuickRelationBean(*groups[i].groupQuickRelation.toTypedArray())
        groupDeviceRelationDao.insertGroupDeviceRelationBean(*groups[i].groupDeviceRelation.toTypedArray())
    }
}
