/*
 * Takes incoming MQTT message strings (JSON), stamps the matching gateway and device with the
 * receipt time, then decodes the device's hex frame into background-music state and song records
 * and saves them. All message work runs on one single-thread dispatcher and holds a shared Mutex.
 * handleMsg does the lookups, then queues handleMusicBgRoom as a separate coroutine, which takes
 * the lock only after handleMsg's block releases it. Music and voice counts start paced per-index
 * queries on the IO dispatcher, outside the lock and not awaited.
 */
package com.torbenix.module_mqtt.msgmanage

import android.util.Log
import com.alibaba.android.arouter.launcher.ARouter
import com.torbenix.module_mqtt.entity.MqttFhwise
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.MusicBgSong
import com.torbenix.service_device.db.entity.MusicBgState
import com.torbenix.service_device.service.DeviceService
import com.torbenix.service_device.service.MusicBgService
import com.example.penn.jz_core.analysis.device.MusicBackgroundAnalysis
import com.google.gson.Gson
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import pers.dpal.common.extension.safeLaunch

class FhwiseMsgManager {

    /**
     * Both services are looked up through ARouter once, when the instance is built.
     */
    val deviceService: DeviceService = ARouter.getInstance().navigation(DeviceService::class.java)
    val musicBgService: MusicBgService = ARouter.getInstance().navigation(MusicBgService::class.java)


    companion object {

        // A synchronized lazy creates exactly one shared instance, even if several threads touch
        // it first at the same time.
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            FhwiseMsgManager()
        }
    }

    /**
     * This dispatcher has one thread, so every message coroutine runs there one after another.
     */
    private val msgDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    private val msgMutex = Mutex()

    fun addMsg(msg: String) {
        handleMsg(msg)
    }
    /**
     * Runs on IO without taking msgMutex, so clearing songs is not ordered against message
     * handling.
     */
    fun delete(){
        CoroutineScope(Dispatchers.IO).safeLaunch {
            musicBgService.saveMusicBgSongClear()
        }
    }

    private fun handleMsg(msg: String) {
        // Each message runs in its own coroutine; they start in arrival order on one thread and
        // hold a shared lock, so messages are handled in the order they arrive.
        CoroutineScope(msgDispatcher).safeLaunch {
            msgMutex.withLock {
            val jz = Gson().fromJson(msg, MqttFhwise::class.java)
            val gateway = deviceService.fetchLocalGateway(jz.gatewayMac)
            gateway?.let {
                // When no gateway matches the MAC, this step is skipped and processing still goes
                // on to the device.
                it.nowTime = System.currentTimeMillis()
                it.switchTime = System.currentTimeMillis()
                deviceService.saveGateway(it)
            }
            val fetchLocalDeviceByMac = deviceService.fetchLocalDeviceByMac(jz.deviceMac)
            // An unknown device MAC ends handling here, and nothing is saved for the frame.
            if (fetchLocalDeviceByMac.isNullOrEmpty()) {
                return@safeLaunch
            }
            // If several devices share the MAC, only the first match is used.
            val device = fetchLocalDeviceByMac[0]
            // These changes stay in memory until saveDevice at the end of handleMusicBgRoom.
            device.switchTime = System.currentTimeMillis()
            device.lwbz = 0
            // This starts a new coroutine that waits on the same mutex, so the frame is decoded
            // only after this block has returned.
            handleMusicBgRoom(device, jz.frame)
            }
        }
    }

    private fun handleMusicBgRoom(musicBgDevice: Device, hexData: String) {
        CoroutineScope(msgDispatcher).safeLaunch {
            msgMutex.withLock {
            val map = MusicBackgroundAnalysis.getInstance().analysis(hexData)
            // Without a room number the coroutine exits before any save, so the device's new
            // switchTime and lwbz are not stored either.
            val roomNumber = map["roomNumber"] as String? ?: return@safeLaunch
            // Takes the first value the flow emits; if it is null, a new state with id 0 and
            // zeroed fields is created.
            var musicBgState = musicBgService.fetchMusicBgState(musicBgDevice.id).first()
            if (musicBgState == null) {
                musicBgState = MusicBgState(
                    0, musicBgDevice.id, roomNumber
                    , 0, 0, 0, 0, 0, 0, 0, 0, 0
                )
            }
            // Only keys present in the decoded map overwrite fields; absent keys keep the stored
            // values.
            map["switchState"]?.let {
                musicBgState.switchState = it as Int
            }
            map["playState"]?.let {
                musicBgState.playState = it as Int
            }
            map["volume"]?.let {
                musicBgState.volume = it as Int
            }
            map["mute"]?.let {
                musicBgState.mute = it as Int
            }
            map["playMode"]?.let {
                musicBgState.playMode = it as Int
            }
            map["soundEffects"]?.let {
                musicBgState.soundEffect = it as Int
            }
            map["musicCount"]?.let {
                musicBgState.musicCount = it as Int
                // For example, a musicCount of 3 queues song queries for indices 0, 1 and 2 in the
                // background.
                queryMusicInfo(musicBgDevice,roomNumber,it)
            }
            map["voiceCount"]?.let {
                musicBgState.voiceCount = it as Int
                queryVoiceInfo(musicBgDevice,roomNumber,it)
            }
            var musicBgSong: MusicBgSong? = null
            // play_index loads the type 0 song for that number and room, or makes a blank one;
            // music_number below replaces it when both keys appear.
            map["play_index"]?.let {
                musicBgState.playMusicNumber = it as Int
                var fetchMusicBgSong =
                    musicBgService.fetchMusicBgSong(0, it, roomNumber)
                if (null == fetchMusicBgSong) {
                    fetchMusicBgSong = MusicBgSong(null, it, roomNumber, "", null, 0)
                }
                musicBgSong = fetchMusicBgSong
            }
            map["music_number"]?.let {
                var fetchMusicBgSong =
                    musicBgService.fetchMusicBgSong(0, it as Int, roomNumber)
                if (null == fetchMusicBgSong) {
                    fetchMusicBgSong = MusicBgSong(null, it, roomNumber, "", null, 0)
                }
                musicBgSong = fetchMusicBgSong
            }
            map["music_singer"]?.let {
                // The singer is set only on a song already chosen and is saved only when
                // music_name is also present.
                musicBgSong?.singer = it as String
            }
            map["music_name"]?.let {
                val name = it as String
                musicBgSong?.let { song ->
                    song.name = name
                    musicBgService.saveMusicBgSong(song)
                }
            }
            map["voice_number"]?.let {
                // voice_number always makes a fresh type 1 record, replacing any music song chosen
                // above, without a storage lookup.
                musicBgSong = MusicBgSong(null, it as Int, roomNumber, "", null, 1)
            }
            map["voice_name"]?.let {
                val name = it as String
                musicBgSong?.let { song ->
                    song.name = name
                    Log.d("handleMusicBgRoom: ", song.toString())
                    musicBgService.saveMusicBgSong(song)
                }
            }
            // State and device are saved even when the frame carries no song keys.
            musicBgService.saveMusicBgState(musicBgState)
            deviceService.saveDevice(musicBgDevice)

            }
        }
    }

    private fun queryVoiceInfo(device:Device,roomNumber:String,count:Int){
        CoroutineScope(Dispatchers.IO).safeLaunch {
            for (i in 0 until count){
                // With a count of 4, the last voice query goes out about 2 seconds after the
                // start; a count of 0 or less sends none.
                delay(500)
                musicBgService.queryMusicBgVoiceInfo(device,roomNumber,i)
            }
        }
    }

    private fun queryMusicInfo(device:Device,roomNumber: String,count: Int){
        CoroutineScope(Dispatchers.IO).safeLaunch {
            for (i in 0 until count){
                // Song queries are spaced 300 ms apart, so a count of 10 takes about 3 seconds.
                delay(300L)
                musicBgService.queryMusicBgSongInfo(device,roomNumber,i)
            }
        }
    }
}
