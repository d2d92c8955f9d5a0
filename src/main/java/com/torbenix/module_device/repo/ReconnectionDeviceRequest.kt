/*
 * Sends a gateway control command that asks for a version read. The gateway and device addresses
 * are packed into a JSON string inside the request map.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import com.google.gson.Gson

class ReconnectionDeviceRequest(
    private val repo: DeviceRepo,
    private val gatewayMac: String,
    private val device: Device?,
) {
    suspend operator fun invoke() =
        repo.deviceApi.cmdDeal(
            mutableMapOf(
                "deviceType" to "GATEWAY",
                "purpose" to "CONTROL",
                "controlParam" to Gson().toJson(
                    mapOf(
                        "controlType" to "READ_VERSION",
                        "gatewayMac" to gatewayMac,
                        "deviceMac" to (device?.zigbeeMac ?: "")
                    )
                )
            )
        )
}
