/*
 * Sends a group command that stops the running mode, taking the duration from the group's action
 * JSON the same way the mode-start request does.
 */
package com.torbenix.module_scene.repo

import com.torbenix.service_device.deviceaction.DoubleColorTempProperty
import com.torbenix.service_scene.db.entity.Group
import com.google.gson.Gson
import kotlinx.coroutines.coroutineScope
import pers.dpal.common.extension.easyRequest

suspend fun GroupRepo.GroupModeOrControlCloseRequest(group: Group) =
    coroutineScope {
        easyRequest {
            // The default bean keeps a null parse result from breaking the stop call.
            val propertyBean = Gson().fromJson(group.action, DoubleColorTempProperty::class.java)
                ?: DoubleColorTempProperty()
            sceneApi.CmdGroupControlClose(group.id, "StopModeRequest", propertyBean.duration.toInt())
        }
    }
