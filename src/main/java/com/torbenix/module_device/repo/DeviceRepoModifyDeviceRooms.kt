/*
 * Sends room changes for several devices as a single JSON array request, then saves all of them
 * locally when the server reports success.
 */
package com.torbenix.module_device.repo

import com.torbenix.module_device.entity.DeviceRoomParam
import com.torbenix.service_device.db.entity.Device
import com.google.gson.Gson
import kotlinx.coroutines.coroutineScope
import pers.dpal.common.extension.easyRequest

suspend fun DeviceRepo.modifyDeviceRoomsBlock(
    devices: List<Device>
) = coroutineScope {
    easyRequest {
        val manyDeviceRoomParam =
            devices.map { DeviceRoomParam(it.id, it.roomId, it.type) }.toList()
        val jsonString = Gson().toJson(manyDeviceRoomParam)
        val response = deviceApi.modifyDeviceRoom(jsonString)
        if (response.success == true) {
            // The spread operator passes every device to a single vararg insert call.
            deviceDao.insert(*devices.toTypedArray())
        }
        response
    }
}
