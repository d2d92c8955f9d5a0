/*
 * Builds and sends a SetBrightnessPercentageRequest control command for one device, pairing the
 * caller's brightness with the duration stored in the device's property JSON. Both stored JSON
 * strings are parsed with Gson and replaced by default objects when Gson returns null.
 */
package com.torbenix.module_device.repo

import com.torbenix.module_device.entity.blbean.Actions
import com.torbenix.module_device.entity.blbean.ControlParamBean
import com.torbenix.module_device.entity.blbean.JcSwitchEntity
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.DoubleColorTempAction
import com.torbenix.service_device.deviceaction.DoubleColorTempProperty
import com.google.gson.Gson

class SetBrightnessPercentageRequest(
    private val repo: DeviceRepo,
    private val device: Device,
    private val brightness: Int
) {

    suspend operator fun invoke() =
        repo.deviceApi.CmdDeviceDeal(
            JcSwitchEntity().also { jcEntity ->
                jcEntity.deviceId = device.id
                jcEntity.purpose = "CONTROL"
                jcEntity.controlParam = ControlParamBean().also { bean ->
                    bean.controlType = "SetBrightnessPercentageRequest"
                    val action = Actions()
                    var data =
                        Gson().fromJson(device.actions, DoubleColorTempAction::class.java)
                    if (data != null) {
                    } else {
                        data = DoubleColorTempAction()
                    }

                    var p = Gson().fromJson(device.property, DoubleColorTempProperty::class.java)
                    if (p == null) {
                        p = DoubleColorTempProperty()
                    }
                    // Unlike the turn-off builders, duration is converted without a check, so the
                    // stored value must be an integer string; "500" becomes 500.
                    action.duration = p!!.duration.toInt()
                    // The brightness argument is sent as given, not read from the stored actions.
                    action.setBrightness = brightness
                    bean.actions = action
                }
            }
        )
}
