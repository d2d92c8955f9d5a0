/*
 * Posts a CONTROL request that turns a group off after delayTime, built the same way as the lamp
 * delay request. The function returns whatever easyRequest yields for the CmdGroupDeal call.
 */
package com.torbenix.module_scene.repo

import com.torbenix.module_device.entity.GroupParamBean
import com.torbenix.module_device.entity.blbean.Actions
import com.torbenix.module_device.entity.blbean.ControlParamBean
import com.torbenix.service_scene.db.entity.Group
import kotlinx.coroutines.coroutineScope
import pers.dpal.common.extension.easyRequest

//设置时间
suspend fun GroupRepo.SettingDelayTimeRgbwRequest( group: Group, delayTime: Int) = coroutineScope {
    easyRequest {
        val groupParamBean = GroupParamBean()
        groupParamBean.groupId = group.id
        groupParamBean.purpose = "CONTROL"
        // controlType names the timed turn-off command, and the delay itself is carried in the
        // nested Actions object.
        groupParamBean.controlParam = ControlParamBean().apply {
            controlType = "TimingTurnOffRequest"
            actions = Actions().apply {
                this.delayTime = delayTime
            }
        }
        sceneApi.CmdGroupDeal(
            groupParamBean
        )
    }
}
