/*
 * Builds an unbinding command for one slot of a source device and sends it through the gateway.
 * Unlike the plain delete, it changes nothing in the local database.
 */
package com.torbenix.module_device.repo

import com.example.penn.jz_core.command.device.SwitchPanelCommand
import pers.dpal.common.net.BaseResponse

internal class DeleteMagicCombinedControlConfigRequest(
    private val repo: CombinedControlRepo,
    private val gatewayMac: String,
    private val sourceDeviceMac: String,
    private val index: Int,
) {
    suspend operator fun invoke(): BaseResponse<String> {
        val command: String = SwitchPanelCommand.getInstance()
            .getUnbindingCombinedControlCmd(gatewayMac, sourceDeviceMac, index)
        // The gateway's response is returned unchanged.
        return repo.deviceApi.cmdSend(gatewayMac, command)
    }
}
