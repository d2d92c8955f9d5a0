/*
 * Runs TemporaryShareCancelCommand through the caller's scope with easyRequest, passing it the
 * repo's deviceApi; each execute call builds a new command.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

/** 取消设备临时分享：网络调用转发到 [TemporaryShareCancelCommand]。 */
internal class TemporaryShareCancelRequest(
    private val repo: DeviceRepo,
    private val device: Device
) {
    suspend fun execute(scope: CoroutineScope) =
        scope.easyRequest { TemporaryShareCancelCommand(repo.deviceApi, device).execute() }
}
