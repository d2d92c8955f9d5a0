/*
 * Sends a one-time-password command using the same CONTROL envelope as the other requests, but
 * with an empty Actions object, so only the device id and the SetOTP control type identify it.
 */
package com.torbenix.module_device.repo

import com.torbenix.module_device.entity.blbean.Actions
import com.torbenix.module_device.entity.blbean.ControlParamBean
import com.torbenix.module_device.entity.blbean.JcSwitchEntity
import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

internal class OneTimePwdRequest(private val repo: DeviceRepo, private val device: Device) {
    suspend operator fun invoke(scope: CoroutineScope) = easyRequest(scope) {
        JcSwitchEntity().apply {
            deviceId = device.id
            purpose = "CONTROL"

            controlParam = ControlParamBean().apply {
                actions = Actions()
                controlType = "SetOTP"
            }

        }.let { repo.deviceApi.CmdDeviceDeal(it) }
    }
}
