/*
 * Routes a device's gear value to DeviceRepo, either passing it as is to the remote call or
 * wrapping it as JSON for the local property update.
 */
package com.torbenix.module_device.ui.temperature.gear

import com.torbenix.module_device.repo.DeviceRepo
import com.torbenix.module_device.ui.devicedetail.DeviceDetailViewModel
import com.google.gson.Gson

import pers.dpal.common.net.BaseResponse

class GearViewModel : DeviceDetailViewModel() {
    val devicerepo = DeviceRepo.INSTANCE

    suspend fun updateRemoteGear(deviceId: String, gearValue: Int): BaseResponse<String> =
        devicerepo.updateRemoteGear(deviceId, gearValue)

    suspend fun updateLocalProperty(deviceId: String, gearValue: Int) {
        val map = HashMap<String, Int>()
        // For example, a gearValue of 3 becomes the JSON text {"duration":3}.
        map["duration"] = gearValue
        Gson().toJson(map).let {
            devicerepo.updateLocalProperty(deviceId, it)

        }
    }
}
