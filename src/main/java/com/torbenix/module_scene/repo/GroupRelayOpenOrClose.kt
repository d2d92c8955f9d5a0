/*
 * Builds a group request marked CONTROL and sends it through CmdGroupDeal; the open code chooses
 * the command type, and the action has its delay set to zero.
 */
package com.torbenix.module_scene.repo

import com.torbenix.module_device.entity.GroupParamBean
import com.torbenix.module_device.entity.blbean.Actions
import com.torbenix.module_device.entity.blbean.ControlParamBean
import kotlinx.coroutines.coroutineScope
import pers.dpal.common.extension.easyRequest

suspend fun GroupRepo.GroupRelayOpenOrCloseRequest(groupId: String, open: String) =
    coroutineScope {
        easyRequest {
            val groupParamBean = GroupParamBean()
            groupParamBean.groupId = groupId
            groupParamBean.purpose = "CONTROL"
            val controlParamBean = ControlParamBean()
            // "1" turns the group on, "2" turns it off, anything else pauses it
            controlParamBean.controlType =
                if (open == "1") "TurnOnRequest" else if (open == "2") "TurnOffRequest" else "PauseRequest"
            val actions = Actions()
            // The delay is set to 0 here instead of being left at whatever Actions holds by
            // default.
            actions.delayTime = 0
            controlParamBean.actions = actions
            // Only groupParamBean reaches the API, so the control bean and its actions must be
            // attached before the call.
            groupParamBean.controlParam = controlParamBean
            sceneApi.CmdGroupDeal(groupParamBean)
        }
    }
