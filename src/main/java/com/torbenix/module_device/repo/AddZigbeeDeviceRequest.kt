/*
 * Runs addZigbeeDeviceCall, including its local save of returned devices, through easyRequest on
 * the calling coroutine scope.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

//开启“添加zigbee设备”
suspend fun CoroutineScope.addZigbeeDeviceRequest(
    repo: DeviceRepo,
    device: Device
) = easyRequest(this, {
    repo.addZigbeeDeviceCall(device)
})
