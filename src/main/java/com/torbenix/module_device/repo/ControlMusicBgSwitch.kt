/*
 * Produces a suspend block that turns a background-music device on or off through the device API,
 * reusing the generic control command with the gateway and device Zigbee MACs and the room number.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.Gateway
import com.example.penn.jz_core.command.device.MusicBackgroundCommand
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest
import pers.dpal.common.net.BaseResponse

internal fun MusicBgRepo.controlMusicBgSwitchRequest(
    gateway: Gateway,
    device: Device,
    roomNumber: String,
    switchState: Boolean
): suspend CoroutineScope.() -> BaseResponse<String> {
    return {
        easyRequest {
            // The switchState value maps straight to an action: true sends OPEN and false sends
            // CLOSE, so callers pass the wanted state rather than a toggle.
            deviceApi.cmdSend(
                gateway.zigbeeMac!!, MusicBackgroundCommand.getInstance()
                    .getControlCmd(
                        gateway.zigbeeMac!!,
                        device.zigbeeMac,
                        roomNumber,
                        if (switchState) MusicBackgroundCommand.DeviceControl.OPEN else MusicBackgroundCommand.DeviceControl.CLOSE
                    )
            )
        }
    }
}
