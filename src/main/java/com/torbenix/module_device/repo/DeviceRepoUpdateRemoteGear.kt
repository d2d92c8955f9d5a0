package com.torbenix.module_device.repo

import com.google.gson.Gson
import kotlinx.coroutines.coroutineScope
import pers.dpal.common.extension.easyRequest

/**
 * Sends the gear value to the server as the device property {"duration": gearValue}, the same
 * JSON the gear screens store locally through updateLocalProperty.
 */
internal suspend fun DeviceRepo.updateRemoteGearWork(deviceId: String, gearValue: Int) = coroutineScope {
    easyRequest {
        // For gearValue 3 this gives {"duration":3}; the key must match the locally stored JSON.
        val property = Gson().toJson(hashMapOf("duration" to gearValue))
        deviceApi.updateDuration(property, deviceId)
    }
}
