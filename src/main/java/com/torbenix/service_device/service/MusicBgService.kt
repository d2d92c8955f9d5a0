/*
 * Declares the background-music operations, also exposed as an ARouter IProvider, that query a
 * device for its room number, song and voice counts and per-index entries, and then read, save or
 * clear the cached state and songs. The state and song lists are read back as Flows.
 */
package com.torbenix.service_device.service

import com.alibaba.android.arouter.facade.template.IProvider
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.MusicBgSong
import com.torbenix.service_device.db.entity.MusicBgState
import kotlinx.coroutines.flow.Flow

interface MusicBgService : IProvider {

    suspend fun fetchMusicBgState(deviceId: String): Flow<MusicBgState?>
    suspend fun queryMusicBgRoomNumber(device: Device)
    suspend fun queryMusicBgMusicCount(device: Device, musicBgState: MusicBgState)
    suspend fun queryMusicBgVoiceCount(device: Device, musicBgState: MusicBgState)

    /**
     * Each query asks about one entry, chosen by its room number and zero-based or one-based index
     * as the implementation defines.
     */
    suspend fun queryMusicBgSongInfo(device: Device, roomNumber: String, index: Int)
    suspend fun queryMusicBgVoiceInfo(device: Device, roomNumber: String, index: Int)
    suspend fun fetchMusicBgSong(type: Int, index: Int, roomNumber: String): MusicBgSong?
    suspend fun fetchMusicBgSongs(type: Int, roomNumber: String): Flow<List<MusicBgSong>>

    suspend fun saveMusicBgState(musicBgState: MusicBgState)
    suspend fun saveMusicBgSong(musicBgSong: MusicBgSong)

    /**
     * Clears all stored states, and the next line clears all stored songs.
     */
    suspend fun saveMusicBgStateClear()
    suspend fun saveMusicBgSongClear()
}
