/*
 * Builds a gateway control request for a lamp and sends it through deviceApi.cmdDeal inside
 * scope.easyRequest. The outer string map holds the device type and purpose. The gateway MAC,
 * device MAC and an actions map are turned into one JSON string under controlParam. Only devices
 * of type 1 get these fields.
 */
package com.torbenix.module_device.repo

import com.torbenix.module_device.util.DeviceUtil
import com.torbenix.service_device.db.entity.Device
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

internal suspend fun DeviceRepo.setLampWhiteColor(scope: CoroutineScope, device: Device, gatewayMac: String) =
    scope.easyRequest {
        val gson = Gson()
        val map = hashMapOf<String, String>()
        val deviceType = DeviceUtil.getDeviceType(device.od)
        // For any other type the map stays empty but is still sent.
        if (device.type == 1) {
            map["deviceType"] = deviceType
            map["purpose"] = "CONTROL"
            val map1 = hashMapOf<String, Any>()
            map1["gatewayMac"] = gatewayMac
            // zigbeeMac must be non-null here, or the !! throws a NullPointerException.
            map1["deviceMac"] = device.zigbeeMac!!
            val map2 = hashMapOf<String, Any>()
            map2["timeExpand"] = 0
            // Only this device type gets a controlType; other types send actions holding
            // timeExpand alone.
            when (deviceType) {
                "DuoCaiDeng_0FAA0B02" -> {
                    // A switchState of "FF" sends a close command, and any other state sets white
                    // mode at lighteness 255 with no delay.
                    if (device.switchState.equals("FF")) {
                        map1["controlType"] = "CLOSE_CONTROL"
                    } else {
                        map1["controlType"] = "AIMING_CONTROL"
                        map2["lightModel"] = "1" //白灯模式
                        map2["lighteness"] = "255"
                        map2["delayedTime"] = "0"
                    }
                }
            }
            map1["actions"] = map2
            val controlParam = gson.toJson(map1)
            map["controlParam"] = controlParam
        }


        deviceApi.cmdDeal(map)

    }
