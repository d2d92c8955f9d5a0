/*
 * Builds a cancel-delay control command for a double colour temperature device and sends it
 * through repo.deviceApi.cmdDeal. The outer map holds only strings, so the nested control
 * parameters are serialized to one JSON string. The duration comes from the device's stored
 * property JSON and the delay time from its stored actions JSON.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.DoubleColorTempAction
import com.torbenix.service_device.deviceaction.DoubleColorTempProperty
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

suspend fun CoroutineScope.newcancelSendingDelay(
    repo: DeviceRepo,
    gatewayMac: String,
    device: Device
) = easyRequest(scope = this, {
    repo.deviceApi.cmdDeal(HashMap<String, String>().apply {
        put("deviceType", "ShuangSeWen_0FAA0D02")
        put("purpose", "CONTROL")
        put("controlParam", Gson().toJson(HashMap<String, Any>().apply {
            put("controlType", "CancelDelayRequest")
            put("gatewayMac", gatewayMac)
            // A null zigbeeMac throws here, so no command is sent.
            put("deviceMac", device.zigbeeMac!!)
            put("actions", HashMap<String, Any>().apply {
                // When the stored JSON is null or empty, Gson returns null and a
                // default-constructed object supplies the values.
                val action =
                    Gson().fromJson(device.actions, DoubleColorTempAction::class.java)
                        ?: DoubleColorTempAction()
                val property = Gson().fromJson(device.property, DoubleColorTempProperty::class.java)
                    ?: DoubleColorTempProperty()
                put("duration", property.duration.toInt())
                put("delayTime", action.delayTime.toInt())
                put("mode", "82")
            })
        }))
    })
})
