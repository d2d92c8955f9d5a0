/*
 * Syncs the local group-device relation table with the groups the server returns for the stored
 * home id, and returns the response unchanged; a failed call or an empty list only clears the
 * table.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_scene.db.entity.Group
import androidx.room.withTransaction
import pers.dpal.common.net.BaseResponse
import pers.dpal.common.util.SPUtil

internal suspend fun DeviceRepo.fetchGroupDeviceRelationBeansRequest(): BaseResponse<List<Group>> {
    val homeId = SPUtil.getString("home_id")
    val response = deviceApi.GroupScenes(homeId)
    if (response.success) {
        if (response.dataObject.isNullOrEmpty()) {
            groupDeviceRelationDao.deleteAll()
            return response
        }
        // The clear and the inserts run in one Room transaction, so a failed insert rolls back to
        // the previous rows.
        scebedb.withTransaction {
            groupDeviceRelationDao.deleteAll()
            for (i in 0 until response.dataObject!!.size) {
                groupDeviceRelationDao.insertGroupDeviceRelationBean(
                    *response.dataObject!![i].groupDeviceRelation.toTypedArray()
                )
            }
        }
    }else{
        groupDeviceRelationDao.deleteAll()
    }
    return response
}
