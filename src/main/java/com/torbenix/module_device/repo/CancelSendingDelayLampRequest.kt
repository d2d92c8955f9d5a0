/*
 * Builds a cancel-delay control command for one device, copies the duration stored in the device's
 * property JSON into its actions, and passes the entity to repo.deviceApi.CmdDeviceDeal inside
 * scope.easyRequest.
 */
package com.torbenix.module_device.repo

import com.torbenix.module_device.entity.blbean.Actions
import com.torbenix.module_device.entity.blbean.ControlParamBean
import com.torbenix.module_device.entity.blbean.JcSwitchEntity
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.DoubleColorTempProperty
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

internal class CancelSendingDelayLampRequest(
    private val repo: DeviceRepo,
    private val device: Device,
) {

    suspend fun send(scope: CoroutineScope) = scope.easyRequest {
        val jcSwitchEntity = JcSwitchEntity().apply {
            deviceId = device.id
            purpose = "CONTROL"
            controlParam = ControlParamBean().apply {
                controlType = "CancelDelayRequest"
                actions = Actions()
            }
        }
        // When device.property is null or empty, Gson returns null and a default
        // DoubleColorTempProperty is used instead.
        val property = Gson().fromJson(device.property, DoubleColorTempProperty::class.java)
            ?: DoubleColorTempProperty()
        // property.duration must be decimal integer text, e.g. "30" becomes 30; null or other text
        // makes parseInt throw NumberFormatException.
        jcSwitchEntity.controlParam.actions.duration =
            Integer.parseInt(property.duration)
        repo.deviceApi.CmdDeviceDeal(jcSwitchEntity)
    }

}
