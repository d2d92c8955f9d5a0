/*
 * Builds, without sending, a suspend block that asks the device API to send a command selecting a
 * target voice by index for one background-music device in a room, routed through the gateway's
 * Zigbee MAC.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.Gateway
import com.example.penn.jz_core.command.device.MusicBackgroundCommand
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest
import pers.dpal.common.net.BaseResponse

internal fun MusicBgRepo.controlMusicBgPlayTargetVoiceRequest(
    gateway: Gateway,
    device: Device,
    roomNumber: String,
    index: Int
): suspend CoroutineScope.() -> BaseResponse<String> {
    // Nothing runs until the caller invokes the returned block, so the gateway MAC is read only
    // then, and a null MAC throws at that point.
    return {
        easyRequest {
            deviceApi.cmdSend(
                gateway.zigbeeMac!!,
                MusicBackgroundCommand.getInstance().getControlTargetVoiceCmd(
                    gateway.zigbeeMac!!,
                    device.zigbeeMac,
                    roomNumber,
                    index
                )
            )
        }
    }
}
