/*
 * Sends a control command that asks the device to set a password usable only between the given
 * start and end times, passing both strings unchanged.
 */
package com.torbenix.module_device.repo

import com.torbenix.module_device.entity.blbean.Actions
import com.torbenix.module_device.entity.blbean.ControlParamBean
import com.torbenix.module_device.entity.blbean.JcSwitchEntity
import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

internal class OneInvatationTimePwdRequest(
    private val repo: DeviceRepo,
    private val device: Device,
    private val startTime: String,
    private val endTime: String,
) {
    suspend operator fun invoke(scope: CoroutineScope) = easyRequest(scope) {
        JcSwitchEntity().apply {
            deviceId = device.id
            purpose = "CONTROL"

            controlParam = ControlParamBean().apply {
                actions = Actions().apply {
                    // The qualified this is required because Actions has its own startTime and
                    // endTime, which would otherwise shadow the constructor values and assign each
                    // field to itself.
                    this.startTime=this@OneInvatationTimePwdRequest.startTime
                    this.endTime=this@OneInvatationTimePwdRequest.endTime
                }
                controlType = "SetPasswordAPeriodOfTimeCanUse"
            }

        }.let { repo.deviceApi.CmdDeviceDeal(it) }
    }
}
