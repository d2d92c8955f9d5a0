/*
 * Suspending repository call that requests the central AC list for a device through easyRequest.
 */
package com.torbenix.module_device.repo

import kotlinx.coroutines.coroutineScope
import pers.dpal.common.extension.easyRequest

internal suspend fun DeviceRepo.fetchCenterChildAcs(deviceId: String) = coroutineScope {
    easyRequest { deviceApi.centerAcList(deviceId) }
}
