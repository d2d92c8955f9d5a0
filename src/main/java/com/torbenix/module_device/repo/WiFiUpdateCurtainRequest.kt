/*
 * Runs WiFiUpdateCurtainCommand through the caller's scope with easyRequest, giving it the repo's
 * wifiApi and this request's device and random1; each call builds a new command.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

/** WiFi 窗帘更新：网络调用转发到 [WiFiUpdateCurtainCommand]。 */
internal class WiFiUpdateCurtainRequest(
    private val repo: DeviceRepo,
    private val device: Device,
    private val random1: String
) {
    suspend fun execute(scope: CoroutineScope) =
        scope.easyRequest { WiFiUpdateCurtainCommand(repo.wifiApi, device, random1).execute() }
}
