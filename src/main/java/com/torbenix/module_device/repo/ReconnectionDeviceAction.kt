/*
 * Runs a gateway version-read command through the given coroutine scope's easyRequest extension.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

class ReconnectionDeviceAction(
    private val repo: DeviceRepo,
    private val gatewayMac: String,
    private val device: Device?,
) {

    /**
     * A new request object is built for each call, so the same action can be invoked again without
     * shared state.
     */
    suspend operator fun invoke(scope: CoroutineScope) = scope.easyRequest({
        ReconnectionDeviceRequest(
            repo,
            gatewayMac,
            device
        )()
    })
}
