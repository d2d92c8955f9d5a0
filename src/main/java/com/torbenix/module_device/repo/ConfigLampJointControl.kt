/*
 * Builds a binding command that ties one way of the source device to one way of the target device
 * and sends it through the given gateway. The configs array is passed along unchanged, and each
 * instance holds exactly one binding.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import com.example.penn.jz_core.command.gateway.CombinedControlCommand
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

internal class ConfigLampJointControl(
    private val repo: CombinedControlRepo,
    private val gatewayMac: String,
    private val sourceDevice: Device,
    private val index: Int,
    private val sourceWay: Int,
    private val targetDevice: Device,
    private val targetWay: Int,
    private val configs: Array<String>
) {
    /**
     * This can only be called with a CoroutineScope as receiver, and the command is both built and
     * sent inside easyRequest.
     */
    suspend operator fun CoroutineScope.invoke() = easyRequest {
        val cmd3 = CombinedControlCommand.getInstance().getCommonBindingSwitchCmd3(
            gatewayMac,
            sourceDevice.zigbeeMac,
            index,
            sourceWay,
            targetDevice.zigbeeMac,
            targetWay,
            configs
        )
        repo.deviceApi.cmdSend(gatewayMac, cmd3)
    }
}
