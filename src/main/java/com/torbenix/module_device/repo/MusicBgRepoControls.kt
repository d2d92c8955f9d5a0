/*
 * Builds music-background control commands for one device behind a gateway and sends each to that
 * gateway through deviceApi.cmdSend. Each function gets the MusicBackgroundCommand instance,
 * builds a command from the gateway and device zigbee MACs, the room number and an action or
 * index, then sends it addressed by the gateway MAC. `!!` on gateway.zigbeeMac throws if that MAC
 * is null.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.Gateway
import com.example.penn.jz_core.command.device.MusicBackgroundCommand
import kotlinx.coroutines.coroutineScope
import pers.dpal.common.extension.easyRequest

/**
 * Using method: [MusicBackgroundCommand.getControlCmd], [MusicBackgroundCommand.getControlTargetMusicCmd]
 */

suspend fun MusicBgRepo.controlMusicBgNextRequest(
    gateway: Gateway,
    device: Device,
    roomNumber: String
) = coroutineScope {
    // The build and the send run in one easyRequest block, and coroutineScope returns that block's
    // value as the function's result.
    easyRequest {
        val instance = MusicBackgroundCommand.getInstance()
        val controlCmdNext = instance.getControlCmd(
            gateway.zigbeeMac!!,
            device.zigbeeMac,
            roomNumber,
            MusicBackgroundCommand.DeviceControl.NEXT_MUSIC
        )
        // The command goes to the gateway's MAC; the device MAC is only passed to the command
        // builder.
        deviceApi.cmdSend(gateway.zigbeeMac!!, controlCmdNext)
    }
}

suspend fun MusicBgRepo.controlMusicBgPlayRequest(
    gateway: Gateway,
    device: Device,
    roomNumber: String,
    play: Boolean
) = coroutineScope {
    easyRequest {
        val instance = MusicBackgroundCommand.getInstance()
        // Passing play = true selects PLAY and passing play = false selects PAUSE, so one call
        // covers both directions.
        val controlCmdPlay = instance.getControlCmd(
            gateway.zigbeeMac!!,
            device.zigbeeMac,
            roomNumber,
            if (play) MusicBackgroundCommand.DeviceControl.PLAY
            else MusicBackgroundCommand.DeviceControl.PAUSE
        )
        deviceApi.cmdSend(gateway.zigbeeMac!!, controlCmdPlay)
    }
}

suspend fun MusicBgRepo.controlMusicBgPlayTargetMusicRequest(
    gateway: Gateway,
    device: Device,
    roomNumber: String,
    index: Int
) = coroutineScope {
    easyRequest {
        val instance = MusicBackgroundCommand.getInstance()
        // Nothing here checks the range of index before it goes into the command.
        val musicBackgroundControlTargetMusicCmd = instance.getControlTargetMusicCmd(
            gateway.zigbeeMac!!,
            device.zigbeeMac,
            roomNumber,
            index
        )
        deviceApi.cmdSend(gateway.zigbeeMac!!, musicBackgroundControlTargetMusicCmd)
    }
}

suspend fun MusicBgRepo.controlMusicBgPlayTargetVoice(
    gateway: Gateway,
    device: Device,
    roomNumber: String,
    index: Int
) = coroutineScope {
    easyRequest {
        val instance = MusicBackgroundCommand.getInstance()
        // This builds the voice variant with getControlTargetVoiceCmd, taking the same arguments
        // as the target-music request.
        val musicBackgroundControlTargetVoiceCmd = instance.getControlTargetVoiceCmd(
            gateway.zigbeeMac!!,
            device.zigbeeMac,
            roomNumber,
            index
        )
        deviceApi.cmdSend(gateway.zigbeeMac!!, musicBackgroundControlTargetVoiceCmd)
    }
}
