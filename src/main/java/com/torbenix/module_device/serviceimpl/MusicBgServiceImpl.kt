/*
 * Implements MusicBgService by forwarding each call to the shared MusicBgRepo.INSTANCE. State and
 * song reads and saves pass their arguments straight through. Query calls first resolve the
 * device's local gateway through GatewayRepo, then hand that gateway to the repo along with the
 * device. The count queries take the room number from the given MusicBgState, and init ignores its
 * context.
 */
package com.torbenix.module_device.serviceimpl

import android.content.Context
import com.torbenix.module_device.repo.GatewayRepo
import com.torbenix.module_device.repo.MusicBgRepo
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.MusicBgSong
import com.torbenix.service_device.db.entity.MusicBgState
import com.torbenix.service_device.service.MusicBgService
import kotlinx.coroutines.flow.Flow

class MusicBgServiceImpl : MusicBgService{

  override suspend fun fetchMusicBgState(deviceId: String): Flow<MusicBgState?> {
    return MusicBgRepo.INSTANCE.fetchMusicBgState(deviceId)
  }

  override suspend fun saveMusicBgState(musicBgState: MusicBgState) {
    MusicBgRepo.INSTANCE.saveMusicBgState(musicBgState)
  }

  override suspend fun saveMusicBgStateClear() {
    MusicBgRepo.INSTANCE.saveMusicBgStateClear()
  }

  /**
   * Returns null whenever the repo returns null for this type, index and room number.
   */
  override suspend fun fetchMusicBgSong(
    type: Int,
    index: Int,
    roomNumber: String
  ): MusicBgSong? {
    return MusicBgRepo.INSTANCE.fetchMusicBgSong(type, index, roomNumber)
  }

  override suspend fun saveMusicBgSong(musicBgSong: MusicBgSong) {
    MusicBgRepo.INSTANCE.saveMusicBgSong(musicBgSong)
  }

  override suspend fun saveMusicBgSongClear() {
    MusicBgRepo.INSTANCE.saveMusicBgSongClear()
  }

  override suspend fun queryMusicBgSongInfo(device: Device, roomNumber: String, index: Int) {
    // Both the gatewayId and the gateway lookup are asserted non-null, so a device without a
    // gateway id, or with no locally stored gateway, throws NullPointerException before the repo
    // is called.
    val gateway = GatewayRepo.INSTANCE.fetchLocalGateway(device.gatewayId!!)!!
    MusicBgRepo.INSTANCE.queryMusicBgMusicInfo(gateway, device, roomNumber, index)
  }

  override suspend fun queryMusicBgVoiceInfo(device: Device, roomNumber: String, index: Int) {
    val gateway = GatewayRepo.INSTANCE.fetchLocalGateway(device.gatewayId!!)!!
    MusicBgRepo.INSTANCE.queryMusicBgVoiceInfo(gateway, device, roomNumber, index)
  }

  override suspend fun queryMusicBgRoomNumber(device: Device) {
    val gateway = GatewayRepo.INSTANCE.fetchLocalGateway(device.gatewayId!!)!!
    MusicBgRepo.INSTANCE.queryMusicBgRoomNumber(gateway, device)
  }

  override suspend fun queryMusicBgMusicCount(device: Device, musicBgState: MusicBgState) {
    val gateway = GatewayRepo.INSTANCE.fetchLocalGateway(device.gatewayId!!)!!
    // Only the room number is read from musicBgState; its other fields are not used here.
    MusicBgRepo.INSTANCE.queryMusicBgMusicCount(gateway, device, musicBgState.roomNumber)
  }

  override suspend fun queryMusicBgVoiceCount(device: Device, musicBgState: MusicBgState) {
    val gateway = GatewayRepo.INSTANCE.fetchLocalGateway(device.gatewayId!!)!!
    MusicBgRepo.INSTANCE.queryMusicBgVoiceCount(gateway, device, musicBgState.roomNumber)
  }

  /**
   * Returns the repo's flow unchanged, with no filtering or mapping at this layer.
   */
  override suspend fun fetchMusicBgSongs(type: Int, roomNumber: String): Flow<List<MusicBgSong>> {
    return MusicBgRepo.INSTANCE.fetchMusicBgSongs(type, roomNumber)
  }

  override fun init(context: Context) {
  }
}
