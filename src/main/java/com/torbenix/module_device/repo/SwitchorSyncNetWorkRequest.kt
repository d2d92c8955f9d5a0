/*
 * Holds the start device, end id, end type and mode for addlinkageIng. Unlike the update request
 * it has no actions or id, and invoking it runs SwitchorSyncNetWorkCall in easyRequest.
 */
package com.torbenix.module_device.repo

import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

class SwitchorSyncNetWorkRequest(
    val repo: DeviceRepo,
    val endId: String,
    val startDeviceId: String,
    val endType: String,
    val mode: String
) {

    suspend operator fun invoke(scope: CoroutineScope) =
        scope.easyRequest { SwitchorSyncNetWorkCall(this@SwitchorSyncNetWorkRequest)() }
}
