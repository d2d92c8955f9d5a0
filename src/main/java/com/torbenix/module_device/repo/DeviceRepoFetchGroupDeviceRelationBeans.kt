/*
 * Runs the group-device relation sync from fetchGroupDeviceRelationBeansRequest inside easyRequest
 * within a coroutine scope.
 */
package com.torbenix.module_device.repo

import kotlinx.coroutines.coroutineScope
import pers.dpal.common.extension.easyRequest

internal suspend fun DeviceRepo.fetchGroupDeviceRelationBeansAction() = coroutineScope {
    easyRequest { fetchGroupDeviceRelationBeansRequest() }
}
