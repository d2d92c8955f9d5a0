/*
 * Returns a deferred suspend block that, when run, sends the previous-track control command for a
 * background-music device through its gateway. The gateway MAC is both the send target and a field
 * inside the command.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.Gateway
import com.example.penn.jz_core.command.device.MusicBackgroundCommand
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest
import pers.dpal.common.net.BaseResponse

internal fun MusicBgRepo.controlMusicBgPrevRequest(
    gateway: Gateway,
    device: Device,
    roomNumber: String
): suspend CoroutineScope.() -> BaseResponse<String> {
    // Building the block does no I/O, and each call of the block sends the command again.
    return {
        easyRequest {
            deviceApi.cmdSend(
                gateway.zigbeeMac!!,
                MusicBackgroundCommand.getInstance().getControlCmd(
                    gateway.zigbeeMac!!,
                    device.zigbeeMac,
                    roomNumber,
                    MusicBackgroundCommand.DeviceControl.PREVIOUS_MUSIC
                )
            )
        }
    }
}
