/*
 * Runs fetchIRCodeBtnsBody for the given device through easyRequest on the caller's scope.
 */
package com.torbenix.module_device.repo

import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

suspend fun DeviceRepo.fetchIRCodeBtnsRequest(scope: CoroutineScope, deviceId: String) =
    scope.easyRequest {
        fetchIRCodeBtnsBody(deviceId)
    }
