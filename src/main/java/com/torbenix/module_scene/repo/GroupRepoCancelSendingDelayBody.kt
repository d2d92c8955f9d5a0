/*
 * Sends a group "CancelDelayRequest" command through sceneApi.cmdGroup, passing brightness, color
 * temperature and delay time through unchanged.
 */
package com.torbenix.module_scene.repo

import com.torbenix.service_scene.db.entity.Group
import pers.dpal.common.net.BaseResponse
import com.torbenix.service_device.deviceaction.DoubleColorTempProperty
import com.google.gson.Gson

import java.util.HashMap

internal suspend fun GroupRepo.cancelSendingDelayBody(
    group: Group,
    brightness: Int,
    colorTemperature: Int,
    delayTime: Int
): BaseResponse<Boolean> {
    // The extra map holds only "duration", read from the group's stored action JSON; a null result
    // from Gson uses a default property, but malformed JSON makes Gson throw.
    return sceneApi
        .cmdGroup(
            group.id,
            "CancelDelayRequest",
            brightness,
            colorTemperature,
            delayTime,
            HashMap<String, Any>()
                .apply {
                    // Falls back to a default property when the group's action cannot be parsed
                    this["duration"] = (Gson().fromJson(
                        group.action,
                        DoubleColorTempProperty::class.java
                    ) ?: DoubleColorTempProperty()).duration
                }
        )
}
