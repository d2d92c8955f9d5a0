/*
 * Asks a background-music device how many voices a room has by building a VOICE_NUM query for that
 * room and sending it through the gateway inside easyRequest.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.Gateway
import com.example.penn.jz_core.command.device.MusicBackgroundCommand
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

suspend fun CoroutineScope.queryMusicBgVoiceCount(
    repo: MusicBgRepo,
    gateway: Gateway,
    device: Device,
    roomNumber: String
) = easyRequest {
    // The gateway MAC is both embedded in the command and used as the send target.
    val cmd = MusicBackgroundCommand.getInstance().getQueryCmd(
        gateway.zigbeeMac!!,
        device.zigbeeMac,
        roomNumber,
        MusicBackgroundCommand.DeviceQuery.VOICE_NUM
    )
    repo.deviceApi.cmdSend(gateway.zigbeeMac!!, cmd)
}
