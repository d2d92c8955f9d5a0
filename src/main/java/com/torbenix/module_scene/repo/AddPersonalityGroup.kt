/*
 * Posts a personality setting for a group and caches the returned relation bean locally, so the
 * DAO changes only after the server accepts.
 */
package com.torbenix.module_scene.repo

import kotlinx.coroutines.coroutineScope
import pers.dpal.common.extension.easyRequest

/**
 * 用户分组一键控制   新增分组信息
 */
suspend fun GroupRepo.AddPersonalityGroupRequest(groupId: String, name: String, brightness: Int, colorTemperature: Int) = coroutineScope {
    easyRequest {
        sceneApi.personalityGroup(groupId,name,brightness,colorTemperature).apply {
            if (success){
                // On success dataObject must be non-null, or !! throws.
                val quickRelationBean = dataObject!!
                groupQuickRelationDao.insertGroupQuickRelationBean(quickRelationBean)
            }
        }
    }
}
