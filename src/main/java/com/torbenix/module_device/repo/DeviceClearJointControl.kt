/*
 * Calls deviceApi.DeviceClearJointControl for the given Zigbee MAC, wrapped in easyRequest in a
 * coroutine scope.
 */
package com.torbenix.module_device.repo

import kotlinx.coroutines.coroutineScope
import pers.dpal.common.extension.easyRequest

suspend fun DeviceRepo.deviceClearJointControlAction(zigbeeMac: String) = coroutineScope {
    easyRequest(this) {
        deviceApi.DeviceClearJointControl(zigbeeMac)
    }
}
