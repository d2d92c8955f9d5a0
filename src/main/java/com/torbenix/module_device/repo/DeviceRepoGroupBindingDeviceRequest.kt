/*
 * Binds a device to a group through the device API, sending the device id with the home id stored
 * under the key home_id.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device

import pers.dpal.common.util.SPUtil
import pers.dpal.common.net.BaseResponse

class DeviceRepoGroupBindingDeviceRequest(private val repo: DeviceRepo,private val device: Device) {
    suspend operator fun invoke(): BaseResponse<String> {
        val homeId = SPUtil.getString("home_id")
        return repo.deviceApi.GroupBindingDevice(device.id, homeId)
    }
}
