/*
 * Runs fetchGroupsBody through easyRequest on the caller's scope.
 */
package com.torbenix.module_device.repo

import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

suspend fun DeviceRepo.fetchGroupsRequest(scope: CoroutineScope) = scope.easyRequest {
    fetchGroupsBody()
}
