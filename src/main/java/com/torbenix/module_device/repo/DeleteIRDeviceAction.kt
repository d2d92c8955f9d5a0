/*
 * Holds the repo and device for an IR deletion; invoking it runs DeleteIRDeviceRequest through
 * easyRequest on the caller's scope.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

class DeleteIRDeviceAction(
    val repo: DeviceRepo,
    val device: Device
) {
    suspend operator fun invoke(scope: CoroutineScope) =
        scope.easyRequest { DeleteIRDeviceRequest(this@DeleteIRDeviceAction)() }
}
