/*
 * Builds a combined-control configuration command for a switch panel from MAC addresses, way
 * numbers held as strings and a target OD value, then sends it through the gateway's device API.
 */
package com.torbenix.module_device.repo

import com.example.penn.jz_core.command.device.SwitchPanelCommand
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

/**
 * 发送联控配置指令
 */
internal class ConfigMagicCombinedControl(

    private val repo: CombinedControlRepo,
    private val gatewayMac: String,
    private val sourceDeviceMac: String,
    private val index: Int,
    private val sourceWay: String,
    private val targetDeviceMac: String,
    private val targetWay: String,
    private val targetOd: String
) {

    suspend operator fun CoroutineScope.invoke() = easyRequest {
        // toInt throws NumberFormatException when sourceWay or targetWay is not a plain decimal
        // integer; for example "2" becomes 2, but "0x2" fails.
        val cmd = SwitchPanelCommand.getInstance().getConfigCombinedControlCmd(
            gatewayMac,
            sourceDeviceMac,
            index,
            sourceWay.toInt(),
            targetDeviceMac,
            targetWay.toInt(),
            targetOd
        )
        repo.deviceApi.cmdSend(gatewayMac, cmd)
    }
}
