/*
 * Passes the fields of SwitchUpdateNetWorkRequest to deviceApi.Updatelinkage in the order endId,
 * actions, endType, id, mode, and returns its Boolean response.
 */
package com.torbenix.module_device.repo

import pers.dpal.common.net.BaseResponse

class SwitchUpdateNetWorkCall(private val outer: SwitchUpdateNetWorkRequest) {
    suspend operator fun invoke(): BaseResponse<Boolean> {
        return outer.repo.deviceApi.Updatelinkage(
            outer.endId, outer.actions, outer.endType,
            outer.id, outer.mode
        )
    }
}
