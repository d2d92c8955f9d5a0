/*
 * Sends a brightness and color-temperature percentage command for a group through sceneApi, along
 * with a duration read from the group's stored action JSON.
 */
package com.torbenix.module_scene.repo

import com.torbenix.service_scene.db.entity.Group
import com.torbenix.service_device.deviceaction.DoubleColorTempProperty
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

internal suspend fun GroupRepo.controlGroupBrightnessColorTemp(
    scope: CoroutineScope, group: Group, brightness: Int, colorTemperature: Int, delayTime: Int
) = scope.easyRequest {
    val map = hashMapOf<String, Any>()
    // If Gson yields null for the action, a default property is used, so the duration still has a
    // value.
    val property = Gson().fromJson(group.action, DoubleColorTempProperty::class.java)
        ?: DoubleColorTempProperty()
    map["duration"] = property.duration
    // delayTime is passed as its own argument, separate from the duration carried in the map.
    sceneApi.cmdGroup(
        group.id,
        "SetBrightnessAndColorTemperaturePercentageRequest",
        brightness,
        colorTemperature,
        delayTime,
        map
    )
}
