/*
 * Sends a modify-group request whose JSON body holds only the caller's duration, reusing the
 * group's current name, id and type.
 */
package com.torbenix.module_scene.repo

import com.torbenix.service_scene.db.entity.Group
import com.google.gson.Gson
import kotlinx.coroutines.coroutineScope
import pers.dpal.common.extension.easyRequest

internal suspend fun GroupRepo.ModifygroupAction(duration: Int, group: Group) = coroutineScope {
    easyRequest {
        val map = HashMap<String, Any>()
        map["duration"] = duration
        sceneApi.modifyGroup(Gson().toJson(map), group.name, group.id, group.type)
    }
}
