/*
 * Calls the repository's switchRelayOpenOrCloseAction for one device id and open flag, inside the
 * given scope's easyRequest.
 */
package com.torbenix.module_device.repo

import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

class SwitchRelayOpenOrCloseRequest(
    val repo: DeviceRepo,
    val deviceId: String,
    val open: Boolean
) {

    suspend operator fun invoke(scope: CoroutineScope) =
        scope.easyRequest { repo.switchRelayOpenOrCloseAction(deviceId, open) }
}
