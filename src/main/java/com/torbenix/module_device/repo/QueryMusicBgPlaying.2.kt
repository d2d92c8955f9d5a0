package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.Gateway
import com.example.penn.jz_core.command.device.MusicBackgroundCommand
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

/**
 * Sends a DEVICE_STATE query for the given room; the command and request are identical to
 * queryMusicBgState. Throws if the gateway has no zigbeeMac.
 */
suspend fun CoroutineScope.queryMusicBgPlaying(
    repo: MusicBgRepo,
    gateway: Gateway,
    device: Device,
    roomNumber: String
) = easyRequest {
    val cmd = MusicBackgroundCommand.getInstance().getQueryCmd(
        gateway.zigbeeMac!!, device.zigbeeMac, roomNumber, MusicBackgroundCommand.DeviceQuery.DEVICE_STATE
    )
    // The command goes through the gateway's zigbeeMac, and the device's own zigbeeMac is inside
    // the command.
    repo.deviceApi.cmdSend(gateway.zigbeeMac!!, cmd)
}
