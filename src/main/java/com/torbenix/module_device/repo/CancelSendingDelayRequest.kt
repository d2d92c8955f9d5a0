/*
 * Builds the same cancel-delay control command as the lamp variant, but fills duration, delayTime
 * and setBrightness from the device's property and actions JSON before passing it to
 * repo.deviceApi.CmdDeviceDeal inside scope.easyRequest. Each field is copied only when its source
 * text is present.
 */
package com.torbenix.module_device.repo

import com.torbenix.module_device.entity.blbean.Actions
import com.torbenix.module_device.entity.blbean.ControlParamBean
import com.torbenix.module_device.entity.blbean.JcSwitchEntity
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.DoubleColorTempAction
import com.torbenix.service_device.deviceaction.DoubleColorTempProperty
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

internal class CancelSendingDelayRequest(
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

        // Both JSON strings fall back to default objects when Gson returns null, for example for a
        // null or empty column.
        val actions = Gson().fromJson(device.actions, DoubleColorTempAction::class.java)
            ?: DoubleColorTempAction()
        val property = Gson().fromJson(device.property, DoubleColorTempProperty::class.java)
            ?: DoubleColorTempProperty()
        // A null or empty field is skipped and keeps the value Actions() gave it. Present text
        // must still parse as an integer, so "abc" throws NumberFormatException.
        if (!property.duration.isNullOrEmpty()) {
            jcSwitchEntity.controlParam.actions.duration =
                Integer.parseInt(property.duration)
        }
        // delayTime and setBrightness are read from the actions JSON, while duration comes from
        // the property JSON.
        if (!actions.delayTime.isNullOrEmpty()) {
            jcSwitchEntity.controlParam.actions.delayTime =
                Integer.parseInt(actions.delayTime)
        }
        if (!actions.setBrightness.isNullOrEmpty()) {
            jcSwitchEntity.controlParam.actions.setBrightness =
                Integer.parseInt(actions.setBrightness)
        }
        repo.deviceApi.CmdDeviceDeal(jcSwitchEntity)
    }

}
