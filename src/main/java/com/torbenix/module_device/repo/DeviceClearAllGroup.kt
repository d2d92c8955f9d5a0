/*
 * Calls deviceApi.DeviceClearAllGroup for one device id, wrapped in easyRequest in a coroutine
 * scope.
 */
package com.torbenix.module_device.repo

import kotlinx.coroutines.coroutineScope
import pers.dpal.common.extension.easyRequest

suspend fun DeviceRepo.deviceClearAllGroupAction(deviceId:String) = coroutineScope {
    easyRequest(this) {
        deviceApi.DeviceClearAllGroup(deviceId)
    }
}
