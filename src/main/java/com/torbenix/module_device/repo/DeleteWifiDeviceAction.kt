/*
 * Holds the repo and device for a Wi-Fi deletion; invoking it runs DeleteWifiDeviceRequest through
 * easyRequest on the caller's scope.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

class DeleteWifiDeviceAction(
    val repo: DeviceRepo,
    val device: Device
) {
    suspend operator fun invoke(scope: CoroutineScope) =
        scope.easyRequest { DeleteWifiDeviceRequest(this@DeleteWifiDeviceAction)() }
}
