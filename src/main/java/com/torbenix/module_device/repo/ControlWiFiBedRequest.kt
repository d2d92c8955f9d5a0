/*
 * Runs controlWiFiBedSend for the given control type through easyRequest, passing the calling
 * coroutine scope as its first argument.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

suspend fun CoroutineScope.controlWiFiBedRequest(repo: DeviceRepo, device: Device, controlType: String) =
    easyRequest(this) { controlWiFiBedSend(repo, device, controlType) }
