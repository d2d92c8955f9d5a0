/*
 * Builds an InfraredEntity with control type SetTimedTaskStatus from the enable value and task
 * index held by a SwitchStatusDeviceRequest. It sends the entity through
 * deviceApi.CmdInfraredDeviceDeal and returns that response.
 */
package com.torbenix.module_device.repo

import com.torbenix.module_device.entity.blbean.ControlReq
import com.torbenix.module_device.entity.blbean.InfraredActions
import com.torbenix.module_device.entity.blbean.InfraredEntity
import pers.dpal.common.net.BaseResponse

class SwitchStatusDeviceCall(private val outer: SwitchStatusDeviceRequest) {
    suspend operator fun invoke(): BaseResponse<String> {
        var controlInfrared: InfraredEntity = InfraredEntity()
        controlInfrared.deviceId = outer.device.id
        controlInfrared.purpose = "CONTROL"
        val controlParam: ControlReq = ControlReq()
        controlParam.controlType = "SetTimedTaskStatus"
        val actions = InfraredActions()
        // The Int isChecked is copied as given, with no mapping to a Boolean here, so the caller
        // must supply the values the device expects.
        actions.taskEnable = outer.isChecked
        actions.taskIndex = outer.number
        controlParam.actions = actions
        controlInfrared.controlParam = controlParam
        return outer.repo.deviceApi.CmdInfraredDeviceDeal(controlInfrared)
    }
}
