/*
 * Passes endId, startDeviceId, endType and mode from SwitchorSyncNetWorkRequest to
 * deviceApi.addlinkageIng and returns its Boolean response unchanged.
 */
package com.torbenix.module_device.repo

import pers.dpal.common.net.BaseResponse

class SwitchorSyncNetWorkCall(private val outer: SwitchorSyncNetWorkRequest) {
    suspend operator fun invoke(): BaseResponse<Boolean> {
        return outer.repo.deviceApi.addlinkageIng(
            outer.endId, outer.startDeviceId, outer.endType, outer.mode
        )
    }
}
