/*
 * Passes the device id and random1 straight to updatewifi and returns its result with no further
 * handling.
 */
package com.torbenix.module_device.repo

import com.torbenix.module_device.net.DeviceApiService
import com.torbenix.service_device.db.entity.Device

/** WiFi 窗帘更新：调用 updatewifi 接口。 */
internal class WiFiUpdateCurtainCommand(
    private val api: DeviceApiService,
    private val device: Device,
    private val random1: String
) {
    suspend fun execute() = api.updatewifi(device.id, random1)
}
