/*
 * Holds the end id, actions, end type, id and mode for a linkage update. Invoking it with a scope
 * runs SwitchUpdateNetWorkCall inside easyRequest.
 */
package com.torbenix.module_device.repo

import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

class SwitchUpdateNetWorkRequest(
    val repo: DeviceRepo,
    val endId: String,
    val actions: String,
    val endType: String,
    val id: String,
    val mode: String,

    ) {

    suspend operator fun invoke(scope: CoroutineScope) =
        scope.easyRequest { SwitchUpdateNetWorkCall(this@SwitchUpdateNetWorkRequest)() }
}
