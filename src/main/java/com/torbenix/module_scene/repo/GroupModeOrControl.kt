/*
 * Sends a group command that starts the given mode, with the transition duration read from the
 * group's stored action JSON.
 */
package com.torbenix.module_scene.repo

import com.torbenix.service_device.deviceaction.DoubleColorTempProperty
import com.torbenix.service_scene.db.entity.Group
import com.google.gson.Gson
import kotlinx.coroutines.coroutineScope
import pers.dpal.common.extension.easyRequest

suspend fun GroupRepo.GroupModeOrControlRequest(group: Group, modeIndex: Int) = coroutineScope {
    easyRequest {
        // If parsing yields null, a default bean is used, so the duration below always has a bean
        // to come from.
        val propertyBean = Gson().fromJson(group.action, DoubleColorTempProperty::class.java) ?: DoubleColorTempProperty()
        sceneApi.CmdGroupControl(group.id, "SetModeRequest", modeIndex, propertyBean.duration.toInt())
    }
}
