/*
 * Builds a turn-off command as a flat string map. Its controlParam entry holds nested JSON with
 * the gateway MAC, the device's Zigbee MAC and an actions map of duration, colour temperature and
 * brightness. The function returns the response from repo.deviceApi.cmdDeal.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.DoubleColorTempAction
import com.torbenix.service_device.deviceaction.DoubleColorTempProperty
import com.google.gson.Gson
import pers.dpal.common.net.BaseResponse

internal class CloseDeobleTempRequest(
    private val repo: DeviceRepo,
    private val gatewayMac: String,
    private val device: Device
) {

    suspend fun send(): BaseResponse<String> {
        val params = HashMap<String, String>()
        params["deviceType"] = "ShuangSeWen_0FAA0D02"
        params["purpose"] = "CONTROL"
        val conmap = HashMap<String, Any>()
        conmap["controlType"] = "TurnOffRequest"
        conmap["gatewayMac"] = gatewayMac
        // The !! throws NullPointerException when device.zigbeeMac is null, so nothing is sent for
        // such a device.
        conmap["deviceMac"] = device.zigbeeMac!!
        val actionMap = HashMap<String, Int>()
        val actions = Gson().fromJson(
            device.actions, DoubleColorTempAction::class.java
        ) ?: DoubleColorTempAction()
        val property = Gson().fromJson(
            device.property, DoubleColorTempProperty::class.java
        ) ?: DoubleColorTempProperty()
        // None of the three values is checked for presence, so each must be integer text or
        // parseInt throws.
        actionMap["duration"] = Integer.parseInt(property.duration)
        actionMap["setColorTemperature"] = Integer.parseInt(actions.setColorTemperature)
        actionMap["setBrightness"] = Integer.parseInt(actions.setBrightness)
        conmap["actions"] = actionMap
        // params holds only String values, so the nested maps are serialized here, with actionMap
        // written as a nested JSON object.
        val json = Gson().toJson(conmap)
        params["controlParam"] = json
        return repo.deviceApi.cmdDeal(params)
    }

}
