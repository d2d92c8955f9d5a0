/*
 * Sends a CancelTimeEffectivePassword control command for one device. It uses the same
 * JcSwitchEntity envelope as the unlock action but carries no parameters, and runs on the IO
 * dispatcher through easyRequest.
 */
package com.torbenix.module_device.repo

import com.torbenix.module_device.entity.blbean.Actions
import com.torbenix.module_device.entity.blbean.ControlParamBean
import com.torbenix.module_device.entity.blbean.JcSwitchEntity
import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pers.dpal.common.extension.easyRequest

suspend fun DeviceRepo.InvitationShareCancelAction(device: Device) = withContext(Dispatchers.IO) {
    easyRequest {
        val jcSwitchEntity = JcSwitchEntity()
        jcSwitchEntity.deviceId = device.id
        jcSwitchEntity.purpose = "CONTROL"
        val controlParamBean = ControlParamBean()
        // Actions stays empty but is still attached, so controlParam.actions is a non-null object
        // with no fields set.
        val actions = Actions()
        controlParamBean.actions = actions
        controlParamBean.controlType = "CancelTimeEffectivePassword"
        jcSwitchEntity.controlParam = controlParamBean
        deviceApi.CmdDeviceDeal(jcSwitchEntity)
    }
}
