/*
 * Builds a CONTROL request that turns a group off after a delay and posts it through CmdGroupDeal.
 * Unlike the cmdGroup callers, it sends no brightness, color temperature or duration.
 */
package com.torbenix.module_scene.repo

import com.torbenix.module_device.entity.GroupParamBean
import com.torbenix.module_device.entity.blbean.Actions
import com.torbenix.module_device.entity.blbean.ControlParamBean
import com.torbenix.service_scene.db.entity.Group
import kotlinx.coroutines.coroutineScope
import pers.dpal.common.extension.easyRequest

//设置时间
suspend fun GroupRepo.SettingDelayLampTimeRequest( group: Group, delayTime: Int) = coroutineScope {
    easyRequest {
        val groupParamBean = GroupParamBean()
        groupParamBean.groupId = group.id
        groupParamBean.purpose = "CONTROL"
        groupParamBean.controlParam = ControlParamBean().apply {
            controlType = "TimingTurnOffRequest"
            actions = Actions().apply {
                // The this. prefix targets the Actions field, while the bare name is the function
                // parameter.
                this.delayTime = delayTime
            }
        }
        sceneApi.CmdGroupDeal(
            groupParamBean
        )
    }
}
