/*
 * Runs the timed turn-off command for one device through the scope's easyRequest extension,
 * passing the delay on unchanged.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

class RequestDelayInterfaceAction(private val repo: DeviceRepo, private val device: Device, private val delayTime:Int) {

    /**
     * A fresh request is built for each call.
     */
    suspend operator fun invoke(scope: CoroutineScope) = scope.easyRequest({
        RequestDelayInterfaceRequest(
            repo,
            device,
            delayTime
        )()
    })
}
