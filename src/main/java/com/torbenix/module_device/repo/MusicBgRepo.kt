/*
 * Gives background-music screens one shared entry point for two kinds of work: reading and writing
 * cached player state and song lists through the device database's DAOs, and running query and
 * control requests for a gateway, device and room number. Every method switches to Dispatchers.IO
 * with withContext and returns whatever the DAO call or request function produces, unchanged. The
 * database, both DAOs and the API client are resolved once, when the singleton is first built, so
 * AppHelper must already hold a context by then. Network results reach callers as
 * BaseResponse<String>, left for them to interpret.
 */
package com.torbenix.module_device.repo

import com.torbenix.module_device.net.DeviceApiService
import com.torbenix.module_device.net.DeviceRetrofitClient
import com.torbenix.service_device.db.DeviceDatabase
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.Gateway
import com.torbenix.service_device.db.entity.MusicBgSong
import com.torbenix.service_device.db.entity.MusicBgState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import pers.dpal.common.app.AppHelper
import pers.dpal.common.net.BaseResponse

class MusicBgRepo private constructor() {
    companion object {
        /**
         * SYNCHRONIZED lazy makes concurrent first reads build only one repository, so the
         * database and DAO lookups below run once per process.
         */
        val INSTANCE: MusicBgRepo by lazy(
            mode = LazyThreadSafetyMode.SYNCHRONIZED
        ) {
            MusicBgRepo()
        }
    }

    /**
     * Runs during construction, that is on the first INSTANCE access, not when the class is
     * loaded.
     */
    private val db = DeviceDatabase.getInstance(AppHelper.getContext())
    private val musicBgStateDao = db.musicBgStateDao()
    private val musicBgSongDao = db.musicBgSongDao()

    /**
     * Captured once at construction; this field keeps that object even if
     * DeviceRetrofitClient.apiService later yields another.
     */
    val deviceApi: DeviceApiService = DeviceRetrofitClient.apiService

    /**
     * withContext covers only the call that returns the Flow; collecting it happens later in the
     * caller's coroutine, and emissions may be null.
     */
    suspend fun fetchMusicBgState(deviceId: String): Flow<MusicBgState?> {
        return withContext(Dispatchers.IO) {
            musicBgStateDao.getMusicBgState(deviceId)
        }
    }

    /**
     * Writes through the DAO's insert on IO; how a row with an existing key is handled is up to
     * that DAO method.
     */
    suspend fun saveMusicBgState(musicBgState: MusicBgState) {
        withContext(Dispatchers.IO) {
            musicBgStateDao.insert(musicBgState)
        }
    }

    /**
     * The DAO's clear takes no deviceId, so this is not scoped to one device.
     */
    suspend fun saveMusicBgStateClear() {
        withContext(Dispatchers.IO) {
            musicBgStateDao.clear()
        }
    }

    /**
     * Unlike fetchMusicBgSong1 this returns the MusicBgSong (null when none matches) in one shot
     * rather than an observed Flow, so callers get no later updates.
     */
    suspend fun fetchMusicBgSong(type: Int, index: Int, roomNumber: String) : MusicBgSong? {
        return withContext(Dispatchers.IO) {
            musicBgSongDao.getMusicBgSong(type, index, roomNumber)
        }
    }

    /**
     * Same lookup keys as fetchMusicBgSong but hands back a Flow; as with fetchMusicBgState, only
     * creating it runs inside withContext.
     */
    suspend fun fetchMusicBgSong1(type: Int, index: Int, roomNumber: String) : Flow<MusicBgSong?> {
        return withContext(Dispatchers.IO) {
            musicBgSongDao.getMusicBgSong1(type, index, roomNumber)
        }
    }

    /**
     * The list type is non-null, so "no songs" arrives as an empty list rather than null.
     */
    suspend fun fetchMusicBgSongs(type: Int, roomNumber: String) : Flow<List<MusicBgSong>> {
        return withContext(Dispatchers.IO) {
            musicBgSongDao.getMusicBgSongs(type, roomNumber)
        }
    }

    /**
     * Shares the shape of fetchMusicBgSongs but uses the DAO's voice query; results are still
     * typed as MusicBgSong.
     */
    suspend fun fetchMusicBgVoices(type: Int, roomNumber: String) : Flow<List<MusicBgSong>> {
        return withContext(Dispatchers.IO) {
            musicBgSongDao.getMusicBgVoices(type, roomNumber)
        }
    }

    suspend fun saveMusicBgSong(musicBgSong: MusicBgSong) {
        withContext(Dispatchers.IO) {
            musicBgSongDao.insert(musicBgSong)
        }
    }

    /**
     * Like saveMusicBgStateClear, the DAO call has no type or room filter.
     */
    suspend fun saveMusicBgSongClear() {
        withContext(Dispatchers.IO) {
            musicBgSongDao.clear()
        }
    }

    //查询背景音乐房号
    suspend fun queryMusicBgRoomNumber(gateway: Gateway,
                                       device: Device): BaseResponse<String> {
        // Three arguments cannot match this two-parameter member, so the call resolves to another
        // overload that takes the repository first; it does not recurse.
        return withContext(Dispatchers.IO) {
            queryMusicBgRoomNumber(this@MusicBgRepo, gateway, device)
        }
    }

    //查询设备状态
    suspend fun queryMusicBgState(gateway: Gateway,
                                  device: Device,
                                  roomNumber: String): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            // Four arguments cannot match this three-parameter member, so this reaches an overload
            // taking the repository first, not this method.
            queryMusicBgState(this@MusicBgRepo, gateway, device, roomNumber)
        }
    }

    //查询音乐状态
    suspend fun queryMusicBgPlaying(gateway: Gateway,
                                    device: Device,
                                    roomNumber: String): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            // Unlike queryMusicBgState, the request function is called without the repository.
            queryMusicBgPlayingRequest(gateway, device, roomNumber)
        }
    }

    //查询音乐（自定义）数量
    suspend fun queryMusicBgMusicCount(gateway: Gateway,
                                       device: Device,
                                       roomNumber: String): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            // Plain call with this method's arguments; the result is returned as is.
            queryMusicBgMusicCountRequest(gateway, device, roomNumber)
        }
    }

    //查询音乐信息
    suspend fun queryMusicBgMusicInfo(gateway: Gateway,
                                      device: Device,
                                      roomNumber: String,
                                      index: Int): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            queryMusicBgMusicInfoRequest(gateway, device, roomNumber, index)
        }
    }

    //查询语音信息
    suspend fun queryMusicBgVoiceInfo(gateway: Gateway,
                                      device: Device,
                                      roomNumber: String,
                                      index: Int): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            // Passes the repository first, like the room-number and state queries.
            queryMusicBgVoiceInfoRequest(this@MusicBgRepo, gateway, device, roomNumber, index)
        }
    }

    //查询语音数量
    suspend fun queryMusicBgVoiceCount(gateway: Gateway,
                                       device: Device,
                                       roomNumber: String): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            // Four arguments rule out this three-parameter member, so this is not recursion.
            queryMusicBgVoiceCount(this@MusicBgRepo, gateway, device, roomNumber)
        }
    }

    //控制背景音乐开关
    suspend fun controlMusicBgSwitch(gateway: Gateway,
                                     device: Device,
                                     roomNumber: String,
                                     switchState: Boolean): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            // The request function's return value is itself invoked with the withContext
            // CoroutineScope (this), and that second call's result is what this method returns.
            controlMusicBgSwitchRequest(gateway, device, roomNumber, switchState)(this)
        }
    }

    //控制播放暂停
    suspend fun controlMusicBgPlay(gateway: Gateway,
                                   device: Device,
                                   roomNumber: String,
                                   play: Boolean): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            // Called directly, without the extra (this) invocation used by controlMusicBgSwitch.
            controlMusicBgPlayRequest(gateway, device, roomNumber, play)
        }
    }

    //控制播放下一首
    suspend fun controlMusicBgNext(gateway: Gateway,
                                   device: Device,
                                   roomNumber: String): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            // Direct call, like controlMusicBgPlay.
            controlMusicBgNextRequest(gateway, device, roomNumber)
        }
    }

    //控制播放上一首
    suspend fun controlMusicBgPrev(gateway: Gateway,
                                   device: Device,
                                   roomNumber: String): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            // Same two-step call as controlMusicBgSwitch: the returned value is invoked with the
            // IO scope.
            controlMusicBgPrevRequest(gateway, device, roomNumber)(this)
        }
    }

    //控制音量大小
    suspend fun controlMusicBgVolume(gateway: Gateway,
                                     device: Device,
                                     roomNumber: String,
                                     volume: Int): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            // volume is forwarded unchanged; this method applies no range check before the
            // two-step call.
            controlMusicBgVolumeRequest(gateway, device, roomNumber, volume)(this)
        }
    }

    //控制播放模式
    suspend fun getControlPlayModeCmd(gateway: Gateway,
                                      device: Device,
                                      roomNumber: String,
                                      mode: Int): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            // mode is passed through as given; the result comes from invoking the returned value
            // with the IO scope.
            getControlPlayModeCmdRequest(gateway, device, roomNumber, mode)(this)
        }
    }

    //控制音效模式
    suspend fun getControlSoundEffectCmd(gateway: Gateway,
                                         device: Device,
                                         roomNumber: String,
                                         effect: Int): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            // Direct call, unlike getControlPlayModeCmd just above; effect is forwarded unchanged.
            getControlSoundEffectCmdRequest(gateway, device, roomNumber, effect)
        }
    }

    //播放背景自定义音乐
    suspend fun controlMusicBgPlayTargetMusic(gateway: Gateway,
                                              device: Device,
                                              roomNumber: String,
                                              index: Int): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            // index is forwarded unchanged; no bounds check against the stored songs happens here.
            controlMusicBgPlayTargetMusicRequest(gateway, device, roomNumber, index)
        }
    }

    //播放指定语音
    suspend fun controlMusicBgPlayTargetVoice(gateway: Gateway,
                                              device: Device,
                                              roomNumber: String,
                                              index: Int): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            // Uses the two-step (this) invocation, unlike controlMusicBgPlayTargetMusic, which
            // calls its request function directly.
            controlMusicBgPlayTargetVoiceRequest(gateway, device, roomNumber, index)(this)
        }
    }
}
