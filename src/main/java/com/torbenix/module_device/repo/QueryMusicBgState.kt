/*
 * Queries the state of one room of a background-music device by building a DEVICE_STATE command
 * and sending it through the repo's deviceApi inside easyRequest.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.Gateway
import com.example.penn.jz_core.command.device.MusicBackgroundCommand
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

suspend fun CoroutineScope.queryMusicBgState(
    repo: MusicBgRepo,
    gateway: Gateway,
    device: Device,
    roomNumber: String
) = easyRequest {
    // Each !! on gateway.zigbeeMac throws NullPointerException before anything is sent if the
    // gateway has no MAC.
    val cmd = MusicBackgroundCommand.getInstance().getQueryCmd(
        gateway.zigbeeMac!!, device.zigbeeMac, roomNumber, MusicBackgroundCommand.DeviceQuery.DEVICE_STATE
    )
    repo.deviceApi.cmdSend(gateway.zigbeeMac!!, cmd)
}
