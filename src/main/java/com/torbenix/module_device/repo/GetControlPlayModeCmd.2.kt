package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.Gateway
import com.example.penn.jz_core.command.device.MusicBackgroundCommand
import kotlinx.coroutines.coroutineScope
import pers.dpal.common.extension.easyRequest

/**
 * Builds a play-mode command for the device behind the gateway and sends it through that gateway;
 * mode is passed through unchecked, and gateway.zigbeeMac must be non-null or this throws.
 */
suspend fun MusicBgRepo.getControlPlayModeCmd(
    gateway: Gateway,
    device: Device,
    roomNumber: String,
    mode: Int
) = coroutineScope {
    easyRequest {
        // The command builder is a shared instance, not created per call.
        val command = MusicBackgroundCommand.getInstance()
        val controlPlayModeCmd =
            command.getControlPlayModeCmd(
                gateway.zigbeeMac!!,
                device.zigbeeMac,
                roomNumber,
                mode
            )
        deviceApi.cmdSend(
            gateway.zigbeeMac!!,
            controlPlayModeCmd
        )
    }
}
