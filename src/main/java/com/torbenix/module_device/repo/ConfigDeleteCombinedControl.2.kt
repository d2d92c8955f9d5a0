package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.CombinedControl
import com.example.penn.jz_core.command.gateway.CombinedControlCommand
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

internal class ConfigDeleteCombinedControl(
    private val repo: CombinedControlRepo,
    private val gatewayMac: String,
    private val index: Int,
    private val combinedControl: CombinedControl,
    private val sourceOd: String
) {
    /**
     * Builds the gateway binding command from the stored record; startDeviceNum and endDeviceNum
     * must be non-null numeric strings, or the `!!` and toInt throw.
     */
    suspend operator fun CoroutineScope.invoke() = easyRequest {
        val cmd =
            CombinedControlCommand.getInstance().getCommonBindingSwitchCmd3(
                gatewayMac,
                combinedControl.startDeviceMac,
                index,
                combinedControl.startDeviceNum!!.toInt(),
                combinedControl.endDeviceMac,
                combinedControl.endDeviceNum!!.toInt(),
                arrayOf(sourceOd)
            )
        // The command goes out through the gateway identified by gatewayMac, the same MAC placed
        // inside the command.
        repo.deviceApi.cmdSend(gatewayMac, cmd)
    }
}
