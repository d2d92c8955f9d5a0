/*
 * Builds a control command for a dual colour temperature device and sends it through cmdDeal.
 * Brightness and colour temperature come from the device's actions JSON, and duration comes from
 * its property JSON. The nested control parameters are serialized into one JSON string inside a
 * flat string map.
 */
package com.torbenix.module_device.repo

import android.util.Log
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.DoubleColorTempAction
import com.torbenix.service_device.deviceaction.DoubleColorTempProperty
import com.google.gson.Gson

//双色温专用
suspend fun DeviceRepo.controlBrightnessColorTempCall(gatewayMac: String, device: Device) = run {
    val controlParam = HashMap<String, String>().apply {
        this["deviceType"] = "ShuangSeWen_0FAA0D02"
        this["purpose"] = "CONTROL"
        this["controlParam"] = HashMap<String, Any>().run {
            this["controlType"] = "SetBrightnessAndColorTemperaturePercentageRequest"
            this["gatewayMac"] = gatewayMac
            // Throws if the device has no Zigbee MAC.
            this["deviceMac"] = device.zigbeeMac!!
            this["actions"] = HashMap<String, Int>().run {
                // When Gson returns null, as it does for null or empty JSON, a default object is
                // used instead.
                val action =
                    Gson().fromJson(device.actions, DoubleColorTempAction::class.java)
                        ?: DoubleColorTempAction()
                val property =
                    Gson().fromJson(device.property, DoubleColorTempProperty::class.java)
                        ?: DoubleColorTempProperty()
                this["duration"] = property.duration.toInt()
                this["setBrightness"] = action.setBrightness.toInt()
                this["setColorTemperature"] = action.setColorTemperature.toInt()
                this
            }
            // The inner map goes out as a JSON string value, not as a nested object.
            Gson().toJson(this)
        }
    }
    Log.d("controlColorLuim: ", controlParam.toString())
    deviceApi.cmdDeal(controlParam)
}
