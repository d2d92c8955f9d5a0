/*
 * Asks a background-music device what is playing: a MUSIC_PLAYING query for the device and room is
 * sent via deviceApi to the gateway, returning easyRequest's result.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.Gateway
import com.example.penn.jz_core.command.device.MusicBackgroundCommand
import kotlinx.coroutines.coroutineScope
import pers.dpal.common.extension.easyRequest

suspend fun MusicBgRepo.queryMusicBgPlayingRequest(
    gateway: Gateway,
    device: Device,
    roomNumber: String
) = coroutineScope {
    easyRequest {
        val musicBackgroundCommand = MusicBackgroundCommand.getInstance()
        // Apart from the query kind, this matches the music-count request.
        val cmd = musicBackgroundCommand.getQueryCmd(
            gateway.zigbeeMac!!,
            device.zigbeeMac,
            roomNumber,
            MusicBackgroundCommand.DeviceQuery.MUSIC_PLAYING
        )
        deviceApi.cmdSend(gateway.zigbeeMac!!, cmd)
    }
}
