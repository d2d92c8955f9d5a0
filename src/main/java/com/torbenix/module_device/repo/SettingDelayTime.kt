/*
 * Builds a CONTROL request of type TurnOffRequest for the device at the given gateway and sends it
 * through deviceApi.cmdDeal inside easyRequest. The request carries the caller's delayTime and the
 * duration read from the device's stored property JSON.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.DoubleColorTempAction
import com.torbenix.service_device.deviceaction.DoubleColorTempProperty
import com.google.gson.Gson
import kotlinx.coroutines.coroutineScope
import pers.dpal.common.extension.easyRequest

suspend fun DeviceRepo.SettingDelayTimeWork(
    gatewayMac: String, device: Device,delayTime: Int) = coroutineScope {
    easyRequest {
        val requestParams = HashMap<String, String>()
        requestParams["deviceType"] = "ShuangSeWen_0FAA0D02"
        requestParams["purpose"] = "CONTROL"
        val conmap = HashMap<String, Any>()
        conmap["controlType"] = "TurnOffRequest"
        conmap["gatewayMac"] = gatewayMac
        // zigbeeMac must be set, because the !! throws a NullPointerException when it is null.
        conmap["deviceMac"] = device.zigbeeMac!!
        val actions = HashMap<String,Any?>()
        val stringActions = device.actions
        var doubleColorTempAction = Gson().fromJson(stringActions, DoubleColorTempAction::class.java)
        if (doubleColorTempAction == null){
            doubleColorTempAction = DoubleColorTempAction()
        }
        val property = device.property
        // Gson returns null for null or empty JSON, so a default property object stands in and its
        // duration is sent instead.
        var doubleColorTempProperty = Gson().fromJson(property, DoubleColorTempProperty::class.java)
        if (doubleColorTempProperty == null) {
            doubleColorTempProperty = DoubleColorTempProperty()
        }
        actions["duration"] = doubleColorTempProperty.duration
        actions["delayTime"] = delayTime
        actions["mode"] = "82"
        conmap["actions"] = actions
        // requestParams holds only strings, so the control map, with actions nested inside it, is
        // turned into one JSON string.
        val jsonObject = Gson().toJson(conmap)
        requestParams["controlParam"] = jsonObject
        deviceApi.cmdDeal(requestParams)
    }
}
