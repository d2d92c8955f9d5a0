/*
 * Builds the same CONTROL "CancelDelayRequest" payload as cancelSendingDelayLampBody, addressed by
 * the group's id, and sends it through sceneApi.CmdGroupDeal.
 */
package com.torbenix.module_scene.repo

import com.torbenix.module_device.entity.GroupParamBean
import com.torbenix.module_device.entity.blbean.Actions
import com.torbenix.module_device.entity.blbean.ControlParamBean
import com.torbenix.service_scene.db.entity.Group
import pers.dpal.common.net.BaseResponse

internal suspend fun GroupRepo.cancelSendingDelayRgbwBody(group: Group): BaseResponse<String> {
    return sceneApi.CmdGroupDeal(GroupParamBean().apply {
        this.setGroupId(group.id)
        this.setPurpose("CONTROL")
        this.setControlParam(ControlParamBean().apply {
            this.setControlType("CancelDelayRequest")
            // No fields are set on Actions, so the request carries only the group id, purpose and
            // control type.
            this.setActions(Actions())
        })
    })
}
