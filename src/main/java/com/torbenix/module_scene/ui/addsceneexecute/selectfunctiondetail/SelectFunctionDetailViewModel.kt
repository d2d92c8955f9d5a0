/*
 * Holds the Device being configured and forwards the fragments' data requests to the device and
 * background-music services. Each method resolves DeviceService or MusicBgService through ARouter
 * on every call and returns that service's result unchanged. The device field is assigned by
 * SelectFunctionDetailActivity from its launching Intent.
 */
package com.torbenix.module_scene.ui.addsceneexecute.selectfunctiondetail

import androidx.lifecycle.ViewModel

import com.alibaba.android.arouter.launcher.ARouter
import com.torbenix.module_scene.entity.SmartExecuteDevice
import com.torbenix.module_scene.util.SceneUtil
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.Gateway
import com.torbenix.service_device.db.entity.MusicBgSong
import com.torbenix.service_device.db.entity.MusicBgState
import com.torbenix.service_device.service.DeviceService
import com.torbenix.service_device.service.MusicBgService

import kotlinx.coroutines.flow.Flow

open class SelectFunctionDetailViewModel : ViewModel() {
    /**
     * Null until the activity sets it; the activity then uses it with !! when it builds fragments.
     */
    var device: Device? = null

    /**
     * This overload also passes newdevice to SceneUtil; the three-argument form below leaves it
     * out.
     */
    fun getEmptyExecuteDevice(
        device: Device?,
        gatewayMac: String,
        state: Int,
        newdevice: Device?
    ): SmartExecuteDevice {
        return SceneUtil.getEmptySceneExecuteDevice(
            device,
            gatewayMac,
            state,
            newdevice
        )
    }

    fun getEmptyExecuteDevice(
        device: Device?,
        gatewayMac: String,
        state: Int
    ): SmartExecuteDevice {
        return SceneUtil.getEmptySceneExecuteDevice(
            device,
            gatewayMac,
            state
        )
    }

    suspend fun getGateway(): Gateway? {
        return ARouter.getInstance().navigation(DeviceService::class.java).fetchLocalGateway()
    }


    /**
     * The lookup goes through getIRDevice; the result is nullable, so callers must handle a
     * missing device.
     */
    suspend fun getDevice(deviceId: String): Device? {
        return ARouter.getInstance().navigation(DeviceService::class.java).getIRDevice(deviceId)
    }

    /**
     * Returns a Flow rather than a single value, so collectors receive each state the service
     * emits.
     */
    suspend fun fetchMusicBgState(deviceId: String): Flow<MusicBgState?> {
        return ARouter.getInstance().navigation(MusicBgService::class.java).fetchMusicBgState(deviceId)
    }

    suspend fun fetchMusicBgDelete() {
        ARouter.getInstance().navigation(MusicBgService::class.java).saveMusicBgSongClear()
    }

    /**
     * Returns Unit, so the caller gets no count back from this call itself.
     */
    suspend fun queryMusicBgMusicCount(device: Device, musicBgState: MusicBgState) {
        ARouter.getInstance().navigation(MusicBgService::class.java).queryMusicBgMusicCount(device, musicBgState)
    }

    suspend fun queryMusicBgVoiceCount(device: Device, musicBgState: MusicBgState) {
        ARouter.getInstance().navigation(MusicBgService::class.java).queryMusicBgVoiceCount(device, musicBgState)
    }

    suspend fun queryMusicBgRoomNumber(device: Device) {
        ARouter.getInstance().navigation(MusicBgService::class.java).queryMusicBgRoomNumber(device)
    }

    /**
     * Throws if musicBgState is null; it passes that state's roomNumber with 0 as the first
     * argument, while fetchMusicBgVoices differs only by passing 1.
     */
    suspend fun fetchMusicBgMusics(musicBgState: MusicBgState?): Flow<List<MusicBgSong>> {
        return ARouter.getInstance().navigation(MusicBgService::class.java)
            .fetchMusicBgSongs(0, musicBgState!!.roomNumber)
    }

    suspend fun fetchMusicBgVoices(musicBgState: MusicBgState?): Flow<List<MusicBgSong>> {
        return ARouter.getInstance().navigation(MusicBgService::class.java)
            .fetchMusicBgSongs(1, musicBgState!!.roomNumber)
    }
}
