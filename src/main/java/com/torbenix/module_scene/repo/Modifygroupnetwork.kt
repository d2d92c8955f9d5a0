/*
 * Sends a modify-group request under a new name, keeping the duration already stored in the
 * group's action JSON.
 */
package com.torbenix.module_scene.repo

import com.torbenix.service_scene.db.entity.Group
import com.torbenix.service_device.deviceaction.DoubleColorTempProperty
import com.google.gson.Gson
import kotlinx.coroutines.coroutineScope
import pers.dpal.common.extension.easyRequest

internal suspend fun GroupRepo.ModifygroupnetworkRequest(group: Group, name: String) = coroutineScope {
    easyRequest {
        val map = HashMap<String, Any>()
        // If Gson yields null, such as for an empty action string, a default
        // DoubleColorTempProperty is used and its default duration is sent.
        val action = Gson().fromJson(group.action,DoubleColorTempProperty::class.java) ?: DoubleColorTempProperty()
        map["duration"] = action.duration
        sceneApi.modifyGroup(Gson().toJson(map), name, group.id, group.type)
    }
}
