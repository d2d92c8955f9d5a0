/*
 * Sends a group command that sets brightness and colour-temperature percentages with a
 * caller-given delay, taking the duration from the group's stored action JSON.
 */
package com.torbenix.module_scene.repo

import com.torbenix.service_scene.db.entity.Group
import com.torbenix.service_device.deviceaction.DoubleColorTempProperty
import com.google.gson.Gson
import kotlinx.coroutines.coroutineScope
import pers.dpal.common.extension.easyRequest

internal suspend fun GroupRepo.controlGroupBrightnessColorTempRequest(
    group: Group,
    brightness: Int,
    colorTemperature: Int,
    delayTime: Int
) = coroutineScope {
    easyRequest {
        val map = HashMap<String, Any>()
        // When Gson yields null, a default DoubleColorTempProperty supplies the duration, so a
        // group without a stored action still sends one.
        val action = Gson().fromJson(group.action,DoubleColorTempProperty::class.java) ?: DoubleColorTempProperty()
        map["duration"] = action.duration
        sceneApi.cmdGroup(
            group.id,
            "SetBrightnessAndColorTemperaturePercentageRequest",
            brightness,
            colorTemperature,
            delayTime,
            map
        )
    }
}
