/*
 * Deletes a device linkage by its id through deviceApi, wrapped in easyRequest in a coroutine
 * scope.
 */
package com.torbenix.module_device.repo

import kotlinx.coroutines.coroutineScope
import pers.dpal.common.extension.easyRequest

suspend fun DeviceRepo.deleteLiandongDeviceAction(id: String)= coroutineScope {
    easyRequest(this){deviceApi.deleteDeviceLinkage(id)}
}
