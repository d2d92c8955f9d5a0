/*
 * Passes six caller strings unchanged to deviceApi.addlinkageCustomize inside easyRequest, which
 * adds a custom linkage.
 */
package com.torbenix.module_device.repo

import kotlinx.coroutines.coroutineScope
import pers.dpal.common.extension.easyRequest

suspend fun DeviceRepo.switchCustomizeNetWorkAction(
    endId: String,
    startDeviceId: String,
    actions: String,
    endType: String,
    mode: String,
    startSwitchState: String
) = coroutineScope {
    easyRequest {
        val listBean = deviceApi.addlinkageCustomize(
            endId,
            startDeviceId,
            actions,
            endType,
            mode,
            startSwitchState
        )
        // The API result is the block's value.
        listBean
    }
}
