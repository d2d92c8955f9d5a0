/*
 * Asks a background-music device for one track's name: a MUSIC_NAME query carrying the track index
 * is sent via deviceApi to the gateway, returning easyRequest's result.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.Gateway
import com.example.penn.jz_core.command.device.MusicBackgroundCommand
import kotlinx.coroutines.coroutineScope
import pers.dpal.common.extension.easyRequest

suspend fun MusicBgRepo.queryMusicBgMusicInfoRequest(
    gateway: Gateway,
    device: Device,
    roomNumber: String,
    index: Int
) = coroutineScope {
    easyRequest {
        MusicBackgroundCommand.getInstance().run {
            // The index is passed on without any range check in this function.
            val cmd = getQueryMusicCmd(
                gateway.zigbeeMac!!,
                device.zigbeeMac,
                roomNumber,
                MusicBackgroundCommand.DeviceQuery.MUSIC_NAME,
                index
            )
            deviceApi.cmdSend(gateway.zigbeeMac!!, cmd)
        }
    }
}
