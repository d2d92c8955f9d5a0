/*
 * Sends a turn-on command to a control group through cmdGroup, passing brightness, an adjusted
 * color temperature, the delay and a duration taken from the group's stored action JSON. The
 * cmdGroup call is the last expression of the block, so its response is the block's value.
 */
package com.torbenix.module_scene.repo

import com.torbenix.service_device.deviceaction.DoubleColorTempProperty
import com.torbenix.service_scene.db.entity.Group
import com.google.gson.Gson
import kotlinx.coroutines.coroutineScope
import pers.dpal.common.extension.easyRequest

//打开控制组
suspend fun GroupRepo.OpenGroupDeobleTempRequest( group: Group, brightness: Int, colorTemperature: Int,  delayTime: Int) = coroutineScope {
    easyRequest {
        // The requested temperature is raised by 50 before sending, for example 3000 becomes 3050;
        // the turn-off request sends it unchanged.
        val colorTemperature2 = colorTemperature + 50
        // fall back to default properties when the group has no stored action
        val doubleColorTempProperty =
            Gson().fromJson(group.action, DoubleColorTempProperty::class.java) ?: DoubleColorTempProperty()
        val map = HashMap<String, Any>()
        map["duration"] = doubleColorTempProperty.duration
        sceneApi.cmdGroup(
            group.id,
            "TurnOnRequest",
            brightness,
            colorTemperature2,
            delayTime,
            map
        )
    }
}
