/*
 * Sends a reversing control command for one device, identified only by its id; no local database
 * state is changed.
 */
package com.torbenix.module_device.repo

import com.torbenix.module_device.entity.blbean.ControlParamBean
import com.torbenix.module_device.entity.blbean.JcSwitchEntity
import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

//反转智能窗帘
suspend fun CoroutineScope.reverseIntelligenceCurtain(repo: DeviceRepo, device: Device) = easyRequest(
    scope = this, {
        repo.deviceApi.CmdDeviceDeal(JcSwitchEntity().apply {
            deviceId = device.id
            purpose = "CONTROL"
            // Only controlType is set here; the bean's other fields stay as its constructor leaves
            // them.
            controlParam = ControlParamBean().apply {
                controlType = "ReversingRequest"
            }
        })
    }
)
