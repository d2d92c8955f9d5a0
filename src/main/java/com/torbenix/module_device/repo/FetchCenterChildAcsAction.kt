package com.torbenix.module_device.repo

import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

/**
 * Holds the repo and center AC device id that FetchCenterChildAcsRequest reads.
 */
internal class FetchCenterChildAcsAction(
    val repo: DeviceRepo,
    val deviceId: String
) {
    /**
     * Runs FetchCenterChildAcsRequest through easyRequest on the caller's scope.
     */
    suspend operator fun invoke(scope: CoroutineScope) =
        scope.easyRequest { FetchCenterChildAcsRequest(this@FetchCenterChildAcsAction)() }
}
