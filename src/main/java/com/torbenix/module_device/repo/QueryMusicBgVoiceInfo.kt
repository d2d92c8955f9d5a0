/*
 * Returns a deferred query for the name of one voice in a room; nothing is built or sent until the
 * returned suspend lambda is invoked.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.Gateway
import com.example.penn.jz_core.command.device.MusicBackgroundCommand
import pers.dpal.common.net.BaseResponse

/**
 * Unlike the other queries, this has no easyRequest wrapper or CoroutineScope receiver, so the
 * caller runs the lambda itself; index selects which voice's name is requested.
 */
fun queryMusicBgVoiceInfo(
    repo: MusicBgRepo,
    gateway: Gateway,
    device: Device,
    roomNumber: String,
    index: Int
): suspend () -> BaseResponse<String> = {
    val cmd = MusicBackgroundCommand.getInstance().getQueryVoiceCmd(
        gateway.zigbeeMac!!,
        device.zigbeeMac,
        roomNumber,
        MusicBackgroundCommand.DeviceQuery.VOICE_NAME,
        index
    )
    repo.deviceApi.cmdSend(gateway.zigbeeMac!!, cmd)
}
