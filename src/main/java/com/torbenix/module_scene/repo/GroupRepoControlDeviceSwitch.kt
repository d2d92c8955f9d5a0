/*
 * Runs controlDeviceSwitchBody for the given group id and progress inside the scope's easyRequest
 * call.
 */
package com.torbenix.module_scene.repo

import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

internal suspend fun GroupRepo.controlDeviceSwitch(
    scope: CoroutineScope, groupId: String, progress: Int
) = scope.easyRequest {
    controlDeviceSwitchBody(groupId, progress)
}
