/*
 * Builds a suspend block that sets the play mode of a background-music device. Running it asks the
 * shared command builder for a play-mode command and sends it to the gateway named by its Zigbee
 * MAC.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.Gateway
import com.example.penn.jz_core.command.device.MusicBackgroundCommand
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest
import pers.dpal.common.net.BaseResponse

internal fun MusicBgRepo.getControlPlayModeCmdRequest(
    gateway: Gateway,
    device: Device,
    roomNumber: String,
    mode: Int
): suspend CoroutineScope.() -> BaseResponse<String> {
    return {
        easyRequest {
            // The mode integer is passed through as given, so its meaning is fixed by
            // getControlPlayModeCmd, and the block yields what easyRequest returns.
            deviceApi.cmdSend(
                gateway.zigbeeMac!!, MusicBackgroundCommand.getInstance()
                    .getControlPlayModeCmd(
                        gateway.zigbeeMac!!,
                        device.zigbeeMac,
                        roomNumber,
                        mode
                    )
            )
        }
    }
}
