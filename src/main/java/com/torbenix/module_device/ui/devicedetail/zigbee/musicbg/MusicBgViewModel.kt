/*
 * Lets a device detail screen read and drive a background-music device through the shared
 * MusicBgRepo. Read methods return Flows or single songs from the repo, scoped by
 * musicBgState.roomNumber. Each query and control method first resolves the device's local gateway
 * through the inherited gatewayRepo. It then passes that gateway, the device and usually the
 * current room number to the matching repo call. Until a caller replaces musicBgState, room-scoped
 * calls use the room number of a default MusicBgState().
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.musicbg

import com.torbenix.module_device.repo.MusicBgRepo
import com.torbenix.module_device.ui.devicedetail.DeviceDetailViewModel
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.MusicBgSong
import com.torbenix.service_device.db.entity.MusicBgState

import kotlinx.coroutines.flow.Flow

class MusicBgViewModel: DeviceDetailViewModel() {

  val musicBgRepo = MusicBgRepo.INSTANCE

  /**
   * Mutable and set from outside. Every room-scoped method reads roomNumber at call time, so
   * reassigning this redirects all later fetches, queries and controls.
   */
  var musicBgState = MusicBgState()

  suspend fun fetchMusicBgState(deviceId: String): Flow<MusicBgState?> {
    return musicBgRepo.fetchMusicBgState(deviceId)
  }

  suspend fun fetchMusicBgSong(index: Int): MusicBgSong? {
    // Passes the same leading 0 as fetchMusicBgMusics, while fetchMusicBgVoices passes 1. The
    // index picks one song inside that list for the current room.
    return musicBgRepo.fetchMusicBgSong(0, index, musicBgState.roomNumber)
  }

  suspend fun fetchMusicBgMusics(): Flow<List<MusicBgSong>> {
    return musicBgRepo.fetchMusicBgSongs(0, musicBgState.roomNumber)
  }

  suspend fun fetchMusicBgVoices(): Flow<List<MusicBgSong>> {
    return musicBgRepo.fetchMusicBgVoices(1, musicBgState.roomNumber)
  }

  suspend fun fetchMusicBgDelete() {
    musicBgRepo.saveMusicBgSongClear()
  }

  /**
   * Takes the room number as an argument instead of reading musicBgState, so it can run before any
   * room number is known.
   */
  suspend fun queryMusicBgState(device: Device, roomNumber: String) {
    // Both !! throw NullPointerException if the device has no gatewayId or no matching local
    // gateway exists. The same lookup and failure apply to every query and control method below.
    val gateway = gatewayRepo.fetchLocalGateway(device.gatewayId!!)!!
    musicBgRepo.queryMusicBgState(gateway, device, roomNumber)
  }

  /**
   * Sends only the gateway and device, with no room number, unlike the other queries.
   */
  suspend fun queryMusicBgRoomNumber(device: Device) {
    val gateway = gatewayRepo.fetchLocalGateway(device.gatewayId!!)!!
    musicBgRepo.queryMusicBgRoomNumber(gateway, device)
  }

  suspend fun queryMusicBgPlaying(device: Device) {
    val gateway = gatewayRepo.fetchLocalGateway(device.gatewayId!!)!!
    musicBgRepo.queryMusicBgPlaying(gateway, device, musicBgState.roomNumber)
  }

  suspend fun queryMusicBgMusicCount(device: Device) {
    val gateway = gatewayRepo.fetchLocalGateway(device.gatewayId!!)!!
    musicBgRepo.queryMusicBgMusicCount(gateway, device, musicBgState.roomNumber)
  }

  suspend fun queryMusicBgVoiceCount(device: Device) {
    val gateway = gatewayRepo.fetchLocalGateway(device.gatewayId!!)!!
    musicBgRepo.queryMusicBgVoiceCount(gateway, device, musicBgState.roomNumber)
  }

  /**
   * The switch, play and target-index methods forward their argument unchanged, with no range
   * check here.
   */
  suspend fun controlMusicBgSwitch(device: Device, switchState: Boolean) {
    val gateway = gatewayRepo.fetchLocalGateway(device.gatewayId!!)!!
    musicBgRepo.controlMusicBgSwitch(gateway, device, musicBgState.roomNumber, switchState)
  }

  suspend fun controlMusicPlay(device: Device, play: Boolean) {
    val gateway = gatewayRepo.fetchLocalGateway(device.gatewayId!!)!!
    musicBgRepo.controlMusicBgPlay(gateway, device, musicBgState.roomNumber, play)
  }

  suspend fun controlPlayTargetMusic(device: Device, index: Int) {
    val gateway = gatewayRepo.fetchLocalGateway(device.gatewayId!!)!!
    musicBgRepo.controlMusicBgPlayTargetMusic(gateway, device, musicBgState.roomNumber, index)
  }

  suspend fun controlPlayTargetVoice(device: Device, index: Int) {
    val gateway = gatewayRepo.fetchLocalGateway(device.gatewayId!!)!!
    musicBgRepo.controlMusicBgPlayTargetVoice(gateway, device, musicBgState.roomNumber, index)
  }

  suspend fun controlMusicBgNext(device: Device) {
    val gateway = gatewayRepo.fetchLocalGateway(device.gatewayId!!)!!
    musicBgRepo.controlMusicBgNext(gateway, device, musicBgState.roomNumber)
  }

  suspend fun controlMusicBgPrev(device: Device) {
    val gateway = gatewayRepo.fetchLocalGateway(device.gatewayId!!)!!
    musicBgRepo.controlMusicBgPrev(gateway, device, musicBgState.roomNumber)
  }

  suspend fun controlMusicBgVolume(device: Device, volume: Int) {
    val gateway = gatewayRepo.fetchLocalGateway(device.gatewayId!!)!!
    musicBgRepo.controlMusicBgVolume(gateway, device, musicBgState.roomNumber, volume)
  }

  /**
   * Both this method and controlSoundEffectCmd pass mode or effect through as a raw Int to the
   * repo.
   */
  suspend fun controlPlayModeCmd(device: Device, mode: Int) {
    val gateway = gatewayRepo.fetchLocalGateway(device.gatewayId!!)!!
    musicBgRepo.getControlPlayModeCmd(gateway, device, musicBgState.roomNumber, mode)
  }

  suspend fun controlSoundEffectCmd(device: Device, effect: Int) {
    val gateway = gatewayRepo.fetchLocalGateway(device.gatewayId!!)!!
    musicBgRepo.getControlSoundEffectCmd(gateway, device, musicBgState.roomNumber, effect)
  }
}
