/*
 * Builds a group turn-off command that passes brightness, colour temperature and delay through
 * unchanged, and sends it via sceneApi.cmdGroup.
 */
package com.torbenix.module_scene.repo

import com.torbenix.service_device.deviceaction.DoubleColorTempProperty
import com.torbenix.service_scene.db.entity.Group
import com.google.gson.Gson
import kotlinx.coroutines.coroutineScope
import pers.dpal.common.extension.easyRequest

/**
 * 分组双色温 关灯
 */
suspend fun GroupRepo.CloseGroupDeobleTempRequest(
    group: Group, brightness: Int, colorTemperature: Int, delayTime: Int
) = coroutineScope {
    easyRequest {
        sceneApi.cmdGroup(
            group.id, "TurnOffRequest", brightness, colorTemperature, delayTime, HashMap<String, Any>().apply {
                // The duration comes from the group's stored action JSON; if Gson returns null, a
                // default DoubleColorTempProperty supplies it.
                this["duration"] = (Gson().fromJson(group.action, DoubleColorTempProperty::class.java)
                    ?: DoubleColorTempProperty()).duration
            }
        )
    }
}
