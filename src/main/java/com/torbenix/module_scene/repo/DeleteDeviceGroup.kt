/*
 * Asks the server to remove one group-device relation by its id; no local DAO row is deleted here.
 */
package com.torbenix.module_scene.repo

import com.torbenix.service_scene.db.entity.GroupDeviceRelationBean
import kotlinx.coroutines.coroutineScope
import pers.dpal.common.extension.easyRequest

/**
 * 删除分组下的设备
 */
suspend fun GroupRepo.DeleteDeviceGroupRequest(groupDeviceRelationBean: GroupDeviceRelationBean) = coroutineScope {
    easyRequest {
        sceneApi.deleteGroupDevice(groupDeviceRelationBean.id)
    }
}
