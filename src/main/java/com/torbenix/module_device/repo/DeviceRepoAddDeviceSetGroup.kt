/*
 * Sends the device's id and the group list string to deviceApi.addDeviceSetGroup inside
 * easyRequest; nothing is written locally.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

suspend fun DeviceRepo.addDeviceSetGroup(scope: CoroutineScope, device: Device, groupList: String) =
    easyRequest(scope) { deviceApi.addDeviceSetGroup(device.id, groupList) }
