package com.torbenix.module_scene.repo

import com.torbenix.service_scene.db.entity.GroupQuickRelationBean
import kotlinx.coroutines.coroutineScope
import pers.dpal.common.extension.easyRequest

internal suspend fun GroupRepo.ModifyPersonalityGroup(
    groupQuickRelationBean: GroupQuickRelationBean,
    name: String,
    brightness: Int,
    colorTemperature: Int
) = coroutineScope {
    // Values pass through to modifyPersonalityGroupRequest unchanged; this function adds no range
    // check or conversion.
    easyRequest {
        modifyPersonalityGroupRequest(groupQuickRelationBean,name,brightness,colorTemperature)
    }
}
