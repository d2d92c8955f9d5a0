/*
 * Builds and sends a TimingTurnOffRequest control command for one device. It carries the caller's
 * delay and, when available, the duration stored in the device's property JSON. Only the property
 * string is read, and no brightness is sent.
 */
package com.torbenix.module_device.repo

import com.torbenix.module_device.entity.blbean.Actions
import com.torbenix.module_device.entity.blbean.ControlParamBean
import com.torbenix.module_device.entity.blbean.JcSwitchEntity
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.DoubleColorTempProperty
import com.google.gson.Gson

class RequestDelayLampInterfaceRequest (private val repo: DeviceRepo, private val device: Device, private val delayTime:Int){


    suspend operator fun invoke() =
        repo.deviceApi.CmdDeviceDeal(
            JcSwitchEntity().also { jcEntity ->
                jcEntity.deviceId = device.id
                jcEntity.purpose = "CONTROL"
                jcEntity.controlParam = ControlParamBean().also { bean ->
                    bean.controlType = "TimingTurnOffRequest"
                    val action = Actions()
                    // A null or empty property string makes Gson return null, so a default
                    // property object stands in.
                    var data = Gson().fromJson(device.property, DoubleColorTempProperty::class.java)
                    if (data == null) {
                        data = DoubleColorTempProperty()
                    }
                    // Unlike the TurnOffRequest builder, duration is not checked for empty first;
                    // a missing or non-numeric value leaves the action's default duration.
                    data!!.duration?.toIntOrNull()?.let { action.duration = it }
                    // The delay is set whether or not a duration was found; for example, delayTime
                    // 10 with a stored duration of "abc" sends a delay of 10 and the default
                    // duration.
                    action.delayTime = delayTime
                    bean.actions = action
                }
            }
        )
}
