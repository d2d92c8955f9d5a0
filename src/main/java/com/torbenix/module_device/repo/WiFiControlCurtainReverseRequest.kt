/*
 * Runs WiFiControlCurtainReverseCommand through the caller's scope with easyRequest, using the
 * repo's wifiApi rather than deviceApi; each call builds a new command.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

/** WiFi 反转窗帘：网络调用转发到 [WiFiControlCurtainReverseCommand]。 */
internal class WiFiControlCurtainReverseRequest(
    private val repo: DeviceRepo,
    private val device: Device
) {
    suspend fun execute(scope: CoroutineScope) =
        scope.easyRequest { WiFiControlCurtainReverseCommand(repo.wifiApi, device).execute() }
}
