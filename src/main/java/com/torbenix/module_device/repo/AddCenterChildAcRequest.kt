/*
 * Runs a new AddCenterChildAcCommand through the caller's scope with easyRequest, using this
 * request's device id and caList each time execute is called.
 */
package com.torbenix.module_device.repo

import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

/** 添加中控子空调：网络调用转发到 [AddCenterChildAcCommand]。 */
internal class AddCenterChildAcRequest(
    private val repo: DeviceRepo,
    private val deviceId: String,
    private val caList: String
) {
    suspend fun execute(scope: CoroutineScope) =
        scope.easyRequest { AddCenterChildAcCommand(repo, deviceId, caList).execute() }
}
