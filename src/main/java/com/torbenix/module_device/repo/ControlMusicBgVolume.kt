/*
 * Wraps a volume change for a background-music device in a suspend block. Running it sends, via
 * the gateway's Zigbee MAC, a volume command built from both MACs, the room number and the level.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.Gateway
import com.example.penn.jz_core.command.device.MusicBackgroundCommand
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest
import pers.dpal.common.net.BaseResponse

internal fun MusicBgRepo.controlMusicBgVolumeRequest(
    gateway: Gateway,
    device: Device,
    roomNumber: String,
    volume: Int
): suspend CoroutineScope.() -> BaseResponse<String> {
    return {
        easyRequest {
            // No range check is done here, and volume reaches the command builder exactly as
            // given.
            deviceApi.cmdSend(
                gateway.zigbeeMac!!, MusicBackgroundCommand.getInstance()
                    .getControlVolumeCmd(
                        gateway.zigbeeMac!!, device.zigbeeMac, roomNumber, volume
                    )
            )
        }
    }
}
