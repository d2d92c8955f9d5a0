/*
 * Carries the repository, device, task enable value and task index for a timed-task status change.
 * Invoking it runs SwitchStatusDeviceCall inside the scope's easyRequest.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

class SwitchStatusDeviceRequest(
    val repo: DeviceRepo,
    val device: Device,
    val isChecked: Int,
    val number: Int
) {

    suspend operator fun invoke(scope: CoroutineScope) =
        scope.easyRequest { SwitchStatusDeviceCall(this@SwitchStatusDeviceRequest)() }
}
