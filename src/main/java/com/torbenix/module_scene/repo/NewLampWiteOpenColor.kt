/*
 * Sends a group CONTROL command that sets brightness, converting a 0-100 percentage to the 0-255
 * scale before posting it through CmdGroupDeal.
 */
package com.torbenix.module_scene.repo

import com.torbenix.module_device.entity.GroupParamBean
import com.torbenix.module_device.entity.blbean.Actions
import com.torbenix.module_device.entity.blbean.ControlParamBean
import com.torbenix.service_scene.db.entity.Group
import kotlinx.coroutines.coroutineScope
import pers.dpal.common.extension.easyRequest
import java.math.BigDecimal
import kotlin.math.roundToInt

internal suspend fun GroupRepo.NewLampWiteOpenColorRequest(group: Group, brightness: Int) = coroutineScope {
    easyRequest {
        val groupParamBean = GroupParamBean().apply {
            groupId = group.id
            purpose = "CONTROL"
            val controlParamBean = ControlParamBean().apply {
                controlType = "SetBrightnessPercentageRequest"
                // The ratio is rounded to two decimals HALF_UP before multiplying, then to the
                // nearest integer: 37 gives 0.37 × 255 = 94.35, stored as 94, and 100 gives 255.
                actions = Actions().apply {
                    // percentage (0-100) scaled to the 0-255 range
                    this.brightness = (BigDecimal(brightness.toDouble().toString()).divide(
                        BigDecimal(100.toDouble().toString()),
                        2,
                        BigDecimal.ROUND_HALF_UP
                    ).toDouble() * 255).roundToInt()
                }
            }
            // The payload is just the group id, the CONTROL purpose and this control block.
            controlParam = controlParamBean
        }
        sceneApi.CmdGroupDeal(groupParamBean)
    }
}
