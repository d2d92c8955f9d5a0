/*
 * Sends the device id and groupList to addDeviceSetGroup and returns whatever that call returns,
 * with no extra handling.
 */
package com.torbenix.module_device.repo

import com.torbenix.module_device.net.DeviceApiService
import com.torbenix.service_device.db.entity.Device

/** 添加设备分组：执行 API 调用。 */
internal class AddDeviceSetGroupCommand(
    private val api: DeviceApiService,
    private val device: Device,
    private val groupList: String
) {
    suspend fun execute() = api.addDeviceSetGroup(device.id, groupList)
}
