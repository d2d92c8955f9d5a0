/*
 * Builds a control request of type SetModeRequest that carries only the given mode string for the
 * group. It sends the request through the repository's scene API inside easyRequest and returns
 * that call's result.
 */
package com.torbenix.module_scene.repo

import com.torbenix.module_device.entity.GroupParamBean
import com.torbenix.module_device.entity.blbean.Actions
import com.torbenix.module_device.entity.blbean.ControlParamBean
import com.torbenix.service_scene.db.entity.Group
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

suspend fun CoroutineScope.setNewLampOpenModelColor(
    repo: GroupRepo,
    group: Group,
    mode:String
) = easyRequest {
    //新灯
    val groupParamBean = GroupParamBean().apply {
        groupId = group.id
        purpose = "CONTROL"
        controlParam = ControlParamBean().apply {
            // It has the same request shape as the colour call, and only the control type and the
            // filled action field differ.
            controlType = "SetModeRequest"
            actions = Actions()
                .apply {
                    this.modeState = mode
                }
        }
    }
    repo.sceneApi.CmdGroupDeal(groupParamBean)
}
