/*
 * Builds a control request that sets the given red, green and blue values for the group. It sends
 * the request through the repository's scene API inside easyRequest and returns that call's
 * result.
 */
package com.torbenix.module_scene.repo

import com.torbenix.module_device.entity.GroupParamBean
import com.torbenix.module_device.entity.blbean.Actions
import com.torbenix.module_device.entity.blbean.ControlParamBean
import com.torbenix.service_scene.db.entity.Group
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

suspend fun CoroutineScope.setNewLampOpenColor(
    repo: GroupRepo,
    group: Group,
    red:Int,
    green:Int,
    blue:Int
) = easyRequest {
    //新灯
    val groupParamBean = GroupParamBean().apply {
        groupId = group.id
        purpose = "CONTROL"
        controlParam = ControlParamBean().apply {
            controlType = "SetColorRequest"
            actions = Actions()
                .apply {
                    this.red = red
                    this.green = green
                    this.blue = blue
                }
        }
    }
    // Only the group id and the three values are sent. No range check is made here, so limits on
    // the values rest with the receiver.
    repo.sceneApi.CmdGroupDeal(groupParamBean)
}
