/*
 * Sends a turn-off command to a control group through cmdGroup, passing brightness, color
 * temperature and delay as given, plus the duration parsed from the group's stored action JSON. It
 * matches the turn-on request except for the command name and the unadjusted temperature.
 */
package com.torbenix.module_scene.repo

import com.torbenix.service_scene.db.entity.Group
import com.torbenix.service_device.deviceaction.DoubleColorTempProperty
import com.google.gson.Gson
import kotlinx.coroutines.coroutineScope
import pers.dpal.common.extension.easyRequest

//设置灯开关状态----------------------------------------------------------------
suspend fun GroupRepo.SettingDelayTimeRequest( group: Group, brightness: Int, colorTemperature: Int,  delayTime: Int) = coroutineScope {
    easyRequest {
        // fall back to default properties when the group has no stored action
        val doubleColorTempProperty =
            Gson().fromJson(group.action, DoubleColorTempProperty::class.java) ?: DoubleColorTempProperty()
        val map = HashMap<String, Any>()
        // Only duration is copied from the stored properties into the extra parameter map.
        map["duration"] = doubleColorTempProperty.duration
        sceneApi.cmdGroup(
            group.id,
            "TurnOffRequest",
            brightness,
            colorTemperature,
            delayTime,
            map
        )
    }
}
