/*
 * Sends a smart-lock password-unlock command through the device API inside easyRequest. Flat
 * string parameters name the lock type and a CONTROL purpose. The gateway MAC, the lock's zigbee
 * MAC and a nested map holding the password are serialized together into one JSON string under
 * "controlParam".
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

/**
 * 智能门锁密码开锁
 */
class SmartLockPasswordOpenRequest(
    private val repo: DeviceRepo,
    private val gatewayMac: String,
    private val device: Device,
    private val password: String
) {
    suspend operator fun invoke(scope: CoroutineScope) =
        scope.easyRequest {
            val params = hashMapOf<String, String>()
            params["deviceType"] = "ZhiWenSuo_LiuFu_0FBE0203"
            params["purpose"] = "CONTROL"
            val controlParam = hashMapOf<String, Any>()
            controlParam["gatewayMac"] = gatewayMac
            // The !! throws NullPointerException inside the easyRequest block if the device has no
            // zigbee MAC.
            controlParam["deviceMac"] = device.zigbeeMac!!
            val actions = hashMapOf<String, String>()
            actions["password"] = password
            controlParam["actions"] = actions
            // Gson turns the nested maps into one string, e.g.
            // {"gatewayMac":"g","deviceMac":"d","actions":{"password":"p"}}, with keys in HashMap
            // iteration order.
            params["controlParam"] = Gson().toJson(controlParam)
            repo.deviceApi.cmdDeal(params)
        }
}
