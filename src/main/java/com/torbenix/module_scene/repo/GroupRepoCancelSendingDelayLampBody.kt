/*
 * Sends a CONTROL command of type "CancelDelayRequest" for one group through
 * sceneApi.CmdGroupDeal, using only the group's id and no action values.
 */
package com.torbenix.module_scene.repo

import com.torbenix.module_device.entity.GroupParamBean
import com.torbenix.module_device.entity.blbean.Actions
import com.torbenix.module_device.entity.blbean.ControlParamBean
import com.torbenix.service_scene.db.entity.Group
import pers.dpal.common.net.BaseResponse

internal suspend fun GroupRepo.cancelSendingDelayLampBody(group: Group): BaseResponse<String> {
    return sceneApi.CmdGroupDeal(GroupParamBean().apply {
        this.setGroupId(group.id)
        this.setPurpose("CONTROL")
        this.setControlParam(ControlParamBean().apply {
            this.setControlType("CancelDelayRequest")
            // Actions is sent empty: unlike controlDeviceSwitchBody, it sets no delay time or
            // percentage.
            this.setActions(Actions())
        })
    })
}
