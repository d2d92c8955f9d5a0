/*
 * Gets a clear-combined-control command string for the source device from the SwitchPanelCommand
 * singleton and sends it to the gateway with deviceApi.cmdSend inside scope.easyRequest.
 */
package com.torbenix.module_device.repo

import com.example.penn.jz_core.command.device.SwitchPanelCommand
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

suspend fun CombinedControlRepo.clearMagicCombinedControlConfig(
    scope: CoroutineScope,
    gatewayMac: String,
    sourceDeviceMac: String
) = scope.easyRequest {
    val cmd = SwitchPanelCommand.getInstance()
        .getClearCombinedControlCmd(gatewayMac, sourceDeviceMac)
    deviceApi.cmdSend(gatewayMac, cmd)
}
