/*
 * Runs controlWiFiCurtainPercentSend with the given percentage through easyRequest, handing it the
 * calling coroutine scope.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

suspend fun CoroutineScope.controlWiFiCurtainPercentRequest(
    repo: DeviceRepo,
    device: Device,
    value: Int
) = easyRequest(this) { controlWiFiCurtainPercentSend(repo, device, value) }
