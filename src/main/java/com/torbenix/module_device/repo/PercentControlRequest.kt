/*
 * Sends one percentage control command for the device. Invoking it on a coroutine scope builds a
 * CONTROL entity with a PercentageRequest control type and the given percentage, then passes it to
 * the repository's device API inside easyRequest.
 */
package com.torbenix.module_device.repo

import com.torbenix.module_device.entity.blbean.Actions
import com.torbenix.module_device.entity.blbean.ControlParamBean
import com.torbenix.module_device.entity.blbean.JcSwitchEntity
import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

/**
 * 百分比控制
 *
 */
internal class PercentControlRequest(private val repo: DeviceRepo, private val device: Device, private val value :Int) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) =
        coroutineScope.easyRequest {
            val json = JcSwitchEntity()
            json.deviceId = device.id
            json.purpose = "CONTROL"
            val control = ControlParamBean()
            control.controlType = "PercentageRequest"
            val value = Actions()
            // The local named value hides the constructor field, so the qualified this is needed
            // to read the requested percentage.
            value.percentage = this@PercentControlRequest.value
            control.actions = value
            json.controlParam = control
            repo.deviceApi.CmdDeviceDeal(json)
        }
}
