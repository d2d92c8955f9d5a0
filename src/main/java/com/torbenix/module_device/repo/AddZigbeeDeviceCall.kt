/*
 * Starts adding a Zigbee device through the API and stores any devices it returns in the local
 * database.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device

//开启“添加zigbee设备”
suspend fun DeviceRepo.addZigbeeDeviceCall(device: Device) =
    deviceApi.addZigbeeDevice(device).also {
        // A null or empty list skips the insert, and the API response is returned unchanged either
        // way.
        if (it.success) it.dataObject?.takeIf { list -> list.isNotEmpty() }
            ?.apply { deviceDao.insert(*toTypedArray()) }
    }
