/*
 * Sends a Wi-Fi device's id, name, room and image through repo.wifiApi, and only when the response
 * reports success saves the same Device to repo.deviceDao.
 */
package com.torbenix.module_device.repo

import com.torbenix.module_device.entity.WiFiDeviceEntity
import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

suspend fun CoroutineScope.modifyWiFiDevice(
    repo: DeviceRepo,
    device: Device
) = easyRequest(scope = this, block = {
    val deviceEntity = WiFiDeviceEntity().also {
        it.id = device.id
        // A null device name throws here, before any request is sent.
        it.name = device.name!!
        it.roomId = device.roomId
        it.imgUrl = device.imgUrl
    }
    repo.wifiApi.modifyWiFiDevice(deviceEntity).also {
        if (it.success) repo.deviceDao.insert(device)
    }
})
