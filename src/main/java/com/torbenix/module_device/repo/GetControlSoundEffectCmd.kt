/*
 * Builds a sound-effect control command for one device and sends it through deviceApi to the
 * gateway, inside easyRequest within a coroutineScope whose result the function returns.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.Gateway
import com.example.penn.jz_core.command.device.MusicBackgroundCommand
import kotlinx.coroutines.coroutineScope
import pers.dpal.common.extension.easyRequest

suspend fun MusicBgRepo.getControlSoundEffectCmdRequest(
    gateway: Gateway,
    device: Device,
    roomNumber: String,
    effect: Int
) = coroutineScope {
    easyRequest {
        MusicBackgroundCommand.getInstance().run {
            // A null gateway.zigbeeMac makes `!!` throw here, so nothing is sent.
            val cmd =
                getControlSoundEffectCmd(
                    gateway.zigbeeMac!!,
                    device.zigbeeMac,
                    roomNumber,
                    effect
                )
            deviceApi.cmdSend(gateway.zigbeeMac!!, cmd)
        }
    }
}
