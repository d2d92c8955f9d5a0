/*
 * Sends an update to a personality group with a new name, brightness and color temperature from
 * the caller, and the duration from the relation bean.
 */
package com.torbenix.module_scene.repo

import com.torbenix.service_scene.db.entity.GroupQuickRelationBean
import kotlinx.coroutines.coroutineScope
import pers.dpal.common.extension.easyRequest

suspend fun GroupRepo.ModifyPersonalityGroupRequest(
    groupQuickRelationBean: GroupQuickRelationBean,
    name: String,
    brightness: Int,
    colorTemperature: Int
) = coroutineScope {
    easyRequest {
        // groupId is the owning group and id is the quick entry; both go to ModifyGroup.
        val ownGroupId = groupQuickRelationBean.groupId
        val quickId = groupQuickRelationBean.id
        sceneApi.ModifyGroup(
            ownGroupId,
            name,
            brightness,
            colorTemperature,
            groupQuickRelationBean.duration,
            quickId
        )
    }
}
