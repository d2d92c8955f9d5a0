/*
 * Runs controlWiFiDeviceSwitchSend for the device through easyRequest, passing the calling
 * coroutine scope as its first argument.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

suspend fun CoroutineScope.controlWiFiDeviceSwitchRequest(repo: DeviceRepo, device: Device) =
    easyRequest(this) { controlWiFiDeviceSwitchSend(repo, device) }
