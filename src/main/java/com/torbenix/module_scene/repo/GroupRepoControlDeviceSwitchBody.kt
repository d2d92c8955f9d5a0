/*
 * Sends a CONTROL command of type "PercentageRequest" through sceneApi.CmdGroupDeal, setting the
 * group given by groupId to the progress value.
 */
package com.torbenix.module_scene.repo

import com.torbenix.module_device.entity.GroupParamBean
import com.torbenix.module_device.entity.blbean.Actions
import com.torbenix.module_device.entity.blbean.ControlParamBean
import pers.dpal.common.net.BaseResponse

internal suspend fun GroupRepo.controlDeviceSwitchBody(groupId: String, progress: Int): BaseResponse<String> {
    return sceneApi.CmdGroupDeal(GroupParamBean().apply {
        this.setGroupId(groupId)
        this.setPurpose("CONTROL")
        this.setControlParam(ControlParamBean().apply {
            this.setControlType("PercentageRequest")
            this.setActions(Actions().apply {
                // Delay time is fixed at 0, and progress goes out unchanged as the percentage, so
                // 50 becomes percentage 50.
                this.setDelayTime(0)
                this.setPercentage(progress)
            })
        })
    })
}
