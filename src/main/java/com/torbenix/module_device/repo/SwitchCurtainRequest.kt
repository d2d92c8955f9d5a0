/*
 * Holds the repository, target device and control value for a curtain command. Invoking it with a
 * scope runs SwitchCurtainCall inside easyRequest.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

class SwitchCurtainRequest(
    val repo: DeviceRepo,
    val device: Device,
    val value: String
) {

    suspend operator fun invoke(scope: CoroutineScope) =
        scope.easyRequest { SwitchCurtainCall(this@SwitchCurtainRequest)() }
}
