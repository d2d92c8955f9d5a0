/*
 * Sends a command that puts an infrared device into learning mode through the device API inside
 * easyRequest. Unlike the lock request, it also sends the device ID at the top level and sets
 * controlType inside controlParam. The actions map carries the study number with fixed timeExpand
 * and controlState values, and all of controlParam is serialized to one JSON string.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

/**
 * 学习红外码
 */
class StudyIRCodeRequest(
    private val repo: DeviceRepo,
    private val device: Device,
    private val gatewayMac: String,
    private val studyNumber: String
) {
    suspend operator fun invoke(scope: CoroutineScope) =
        scope.easyRequest {
            val params = hashMapOf<String, String>()
            params["deviceType"] = "INFRARED"
            params["purpose"] = "CONTROL"
            params["deviceId"] = device.id
            val controlParam = hashMapOf<String, Any>()
            controlParam["controlType"] = "INFRARED_STUDY"
            controlParam["gatewayMac"] = gatewayMac
            // Throws NullPointerException if the device has no zigbee MAC.
            controlParam["deviceMac"] = device.zigbeeMac!!
            val actions = hashMapOf<String, String>()
            actions["studyNumber"] = studyNumber
            actions["timeExpand"] = "0"
            actions["controlState"] = "2"
            controlParam["actions"] = actions
            // params holds only strings, so the nested maps must be serialized to JSON before
            // being added.
            params["controlParam"] = Gson().toJson(controlParam)
            repo.deviceApi.cmdDeal(params)
        }
}
