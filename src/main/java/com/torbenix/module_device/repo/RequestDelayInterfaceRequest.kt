/*
 * Builds and sends a TurnOffRequest control command for one device, combining the caller's delay
 * with the duration and brightness stored on the device. The stored actions and property strings
 * are parsed with Gson into DoubleColorTempAction and DoubleColorTempProperty, falling back to
 * default objects, and only their non-empty values are copied into the Actions payload.
 */
package com.torbenix.module_device.repo

import com.torbenix.module_device.entity.blbean.Actions
import com.torbenix.module_device.entity.blbean.ControlParamBean
import com.torbenix.module_device.entity.blbean.JcSwitchEntity
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.DoubleColorTempAction
import com.torbenix.service_device.deviceaction.DoubleColorTempProperty
import com.google.gson.Gson

class RequestDelayInterfaceRequest(private val repo: DeviceRepo, private val device: Device, private val delayTime:Int) {


    suspend operator fun invoke() =
        repo.deviceApi.CmdDeviceDeal(
            JcSwitchEntity().also { jcEntity ->
                jcEntity.deviceId = device.id
                jcEntity.purpose = "CONTROL"
                jcEntity.controlParam = ControlParamBean().also { bean ->
                    bean.controlType = "TurnOffRequest"
                    val action = Actions()
                    // Gson yields null for a null or empty actions string, so the branch below
                    // swaps in a default object before its fields are read.
                    var data = Gson().fromJson(
                        device.actions,
                        DoubleColorTempAction::class.java
                    )
                    if (data != null) {
                    } else {
                        data = DoubleColorTempAction()
                    }
                    var doubleColorTempProperty = Gson().fromJson(device.property, DoubleColorTempProperty::class.java)
                    if (doubleColorTempProperty == null) {
                        doubleColorTempProperty = DoubleColorTempProperty()
                    }
                    // Only forward values the device actually has stored
                    if (!doubleColorTempProperty.duration.isNullOrEmpty()) {
                        // The stored duration must be a plain integer string here, since toInt
                        // throws on anything else; for example "30" becomes 30.
                        action.duration = doubleColorTempProperty!!.duration.toInt()
                    }

                    if (!data.setBrightness.isNullOrEmpty()) {
                        action.setBrightness = data.setBrightness.toInt()
                    }

                    // The delay is always set, even when neither stored value was copied.
                    action.delayTime = delayTime
                    bean.actions = action
                }
            }
        )
}
