/*
 * Sends a combined brightness and colour-temperature setting for one device through the generic
 * cmdDeal call. The request is a flat map whose controlParam entry is itself a JSON string. That
 * string is built from the device's stored actions and property JSON, and each one falls back to a
 * default object when Gson returns null for missing or empty text.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.DoubleColorTempAction
import com.torbenix.service_device.deviceaction.DoubleColorTempProperty
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

/**
 * Invoked like a function with a coroutine scope, and device.zigbeeMac must be non-null.
 */
class OpenDeobleTempRequest(
    private val repo: DeviceRepo, private val gatewayMac: String,
    private val device: Device
) {
    suspend operator fun invoke(scope: CoroutineScope) = scope.easyRequest {
        repo.deviceApi.cmdDeal(
            hashMapOf(
                "deviceType" to "ShuangSeWen_0FAA0D02",
                "purpose" to "CONTROL",
                "controlParam" to Gson().toJson(
                    hashMapOf(
                        "controlType" to "SetBrightnessAndColorTemperaturePercentageRequest",
                        "gatewayMac" to gatewayMac,
                        "deviceMac" to device.zigbeeMac!!,
                        "actions" to (Gson().fromJson(
                            device.actions,
                            DoubleColorTempAction::class.java
                        )
                            ?: DoubleColorTempAction()).let { action ->
                            val property = Gson().fromJson(
                                device.property,
                                DoubleColorTempProperty::class.java
                            )
                                ?: DoubleColorTempProperty()
                            // duration is taken from the parsed property object, while delayTime,
                            // setColorTemperature and setBrightness come from the parsed action
                            // object, and each is converted with toInt.
                            hashMapOf(
                                "duration" to property.duration.toInt(),
                                "delayTime" to action.delayTime.toInt(),
                                "setColorTemperature" to action.setColorTemperature.toInt(),
                                "setBrightness" to action.setBrightness.toInt()
                            )
                        }
                    )
                )
            )
        )
    }
}
