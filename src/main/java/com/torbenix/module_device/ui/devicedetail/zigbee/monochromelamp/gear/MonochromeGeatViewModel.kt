/*
 * Sends gear changes to DeviceRepo in two ways: a remote update that returns the server's
 * BaseResponse, and a local property update sent as a JSON string.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.monochromelamp.gear

import com.torbenix.module_device.repo.DeviceRepo
import com.torbenix.module_device.ui.devicedetail.DeviceDetailViewModel
import com.google.gson.Gson

import pers.dpal.common.net.BaseResponse

class MonochromeGeatViewModel:DeviceDetailViewModel() {
    val devicerepo = DeviceRepo.INSTANCE
    suspend fun updateRemoteGear(deviceId: String, gearValue: Int):BaseResponse<String>{
        return devicerepo.updateRemoteGear(deviceId,gearValue)
    }

     suspend fun updateLocalProperty(deviceId: String, gearValue: Int) {
        val hashMap = HashMap<String, Any>()
         // For example, gearValue 3 serializes to {"duration":3}.
         hashMap["duration"] = gearValue
         val data = Gson().toJson(hashMap)
         return devicerepo.updateLocalProperty(deviceId,data)
    }
}
