/*
 * Sends a device-info query to a background-music device through its gateway, inside easyRequest,
 * using a command built by MusicBackgroundCommand.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.Gateway
import com.example.penn.jz_core.command.device.MusicBackgroundCommand
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

suspend fun CoroutineScope.queryMusicBgRoomNumber(
    repo: MusicBgRepo,
    gateway: Gateway,
    device: Device
) = easyRequest {
    // "0000" fills the room-number argument that the state and voice queries take from their
    // caller.
    val cmd = MusicBackgroundCommand.getInstance().getQueryCmd(
        gateway.zigbeeMac!!, device.zigbeeMac, "0000", MusicBackgroundCommand.DeviceQuery.DEVICE_INFO
    )
    repo.deviceApi.cmdSend(gateway.zigbeeMac!!, cmd)
}
