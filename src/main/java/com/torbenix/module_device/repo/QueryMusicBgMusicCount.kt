/*
 * Queries a background-music device for its music count by building a MUSIC_NUM query for the
 * device and room, then sending it via deviceApi to the gateway; easyRequest's result is returned.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.Gateway
import com.example.penn.jz_core.command.device.MusicBackgroundCommand
import kotlinx.coroutines.coroutineScope
import pers.dpal.common.extension.easyRequest

suspend fun MusicBgRepo.queryMusicBgMusicCountRequest(
    gateway: Gateway,
    device: Device,
    roomNumber: String
) = coroutineScope {
    easyRequest {
        val musicBackgroundCommand = MusicBackgroundCommand.getInstance()
        val cmd = musicBackgroundCommand.getQueryCmd(
            gateway.zigbeeMac!!,
            device.zigbeeMac,
            roomNumber,
            MusicBackgroundCommand.DeviceQuery.MUSIC_NUM
        )
        // The gateway MAC used in the command also addresses the send.
        deviceApi.cmdSend(gateway.zigbeeMac!!, cmd)
    }
}
