package com.torbenix.module_scene.repo

import com.torbenix.service_scene.db.entity.GroupQuickRelationBean
import kotlinx.coroutines.coroutineScope
import pers.dpal.common.extension.easyRequest

/**
 * Extension on GroupRepo that sends the delete request for this personality group inside
 * easyRequest.
 */
suspend fun GroupRepo.DeletePersonalityGroup(groupQuickRelationBean: GroupQuickRelationBean) =
    coroutineScope {
        easyRequest { deletePersonalityGroupRequest(groupQuickRelationBean) }
    }
