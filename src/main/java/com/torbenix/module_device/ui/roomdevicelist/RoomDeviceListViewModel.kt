/*
 * A ViewModel that turns requests from a room's device list into repository calls and exposes that
 * room's devices as paged or plain flows. Most control methods first load the local gateway
 * record, either by the device's gatewayId or by a home id, and pass that record or its zigbeeMac
 * to a repository; a missing gateway throws at the `!!`. The only mutable state is musicBgState,
 * whose roomNumber is read by the song fetch and by the device-based music controls. Because
 * nothing here assigns it, callers should set it before those calls.
 */
package com.torbenix.module_device.ui.roomdevicelist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData

import com.alibaba.android.arouter.launcher.ARouter
import com.torbenix.module_device.repo.ACRepo
import com.torbenix.module_device.repo.DeviceRepo
import com.torbenix.module_device.repo.GatewayRepo
import com.torbenix.module_device.repo.HeaterRepo
import com.torbenix.module_device.repo.MusicBgRepo
import com.torbenix.module_device.repo.TempControlPanelRepo
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.MusicBgSong
import com.torbenix.service_device.db.entity.MusicBgState
import com.torbenix.service_device.deviceaction.ACAction
import com.torbenix.service_device.deviceaction.DoubleColorTempAction
import com.torbenix.service_home.db.entity.Room
import com.torbenix.service_home.service.HomeService
import com.google.gson.Gson

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.net.BaseResponse
import pers.dpal.common.util.SPUtil

class RoomDeviceListViewModel(
) : ViewModel() {
    val repo = DeviceRepo.INSTANCE
    val gatewayRepo = GatewayRepo.INSTANCE
    val acRepo = ACRepo.INSTANCE
    val heaterRepo = HeaterRepo.INSTANCE
    val acPanelRepo = TempControlPanelRepo.INSTANCE
    val musicBgRepo = MusicBgRepo.INSTANCE
    /**
     * Starts as a default-constructed state and is replaced only from outside this class, so its
     * roomNumber stays at the default until a caller sets it.
     */
    var musicBgState: MusicBgState = MusicBgState()
    suspend fun fetchMusicBgState(deviceId:String):Flow<MusicBgState?>{
        return musicBgRepo.fetchMusicBgState(deviceId)
    }
    suspend fun fetchMusicBgSong(index:Int):Flow<MusicBgSong?>{
        // The first argument is fixed at 0; only the index varies per call, and the room number
        // comes from musicBgState.
        return musicBgRepo.fetchMusicBgSong1(0, index, musicBgState.roomNumber)
    }

    /**
     * Writes the new switch state to the local database before sending the command, so the list
     * shows the change even if the command fails. When switchState is null, both local writes are
     * skipped but the command is still sent.
     */
    suspend fun controlDeviceSwitch(device: Device): Unit {
        val gateway = gatewayRepo.fetchLocalGateway(device.gatewayId!!)
        device.switchState?.let { switchState ->
            repo.updateByswitchState(device.id, switchState)
            // Gson returns null for null or empty JSON, so a device with no stored actions gets a
            // default action object instead.
            var deviceaction = Gson().fromJson(device.actions, DoubleColorTempAction::class.java)
            if (deviceaction == null) {
                deviceaction = DoubleColorTempAction()
            }
            deviceaction?.let {
                it.setColorTemperature = it.setColorTemperature
                it.setBrightness = it.setBrightness
                it.switchState = switchState
                it.mode = it.mode
                // Only switchState changes; the other parsed fields are written back as they were
                // read.
                val newdeviceaction = Gson().toJson(it)
                repo.updateByDeviceId(device.id, newdeviceaction)
            }
        }
        // Devices whose od equals this exact string use a separate repository call, and all others
        // use the generic switch. A gateway without a zigbeeMac sends an empty string.
        if (device.od == "0FAA0E02") {
            repo.controlDevice0FAA0E02Switch(device, gateway!!.zigbeeMac ?: "")
        } else {
            repo.controlDeviceSwitch(device, gateway!!.zigbeeMac ?: "")
        }
    }

    /**
     * A cold flow: nothing runs until it is collected, then it emits exactly one response, and
     * exceptions reach the collector.
     */
    fun controlClothesHangerHeight(device: Device, height: Int): Flow<BaseResponse<String>> = flow {
        val gateway = gatewayRepo.fetchLocalGateway(device.gatewayId!!)
        val result = repo.controlClothesHangerHeight(gateway!!, device, height)
        emit(result)
    }

    /**
     * Runs in viewModelScope and returns at once. The gateway is chosen from the home id stored in
     * preferences, not from the device, and the progress goes out as decimal text, for example 45
     * as "45".
     */
    fun controlCurtainPercent(device: Device, progress: Int) {
        safeLaunch(viewModelScope) {
            val homeId = SPUtil.getString("home_id")
            val gateway = gatewayRepo.fetchLocalHomeGateway2(homeId)
            val percent = progress.toString()
            repo.controlCurtainPercent(device, percent, gateway!!.zigbeeMac!!)
        }
    }

    /**
     * The local action JSON is changed and saved only when the gateway reports success, so a
     * failed command leaves the stored state alone.
     */
    suspend fun controlACSwitch(device: Device, open: Boolean) {
        val gateway = gatewayRepo.fetchLocalHomeGateway2(device.homeId!!)
        val result = acRepo.controlAcSwitch(gateway!!.zigbeeMac!!, device.zigbeeMac!!, open)
        if (result.success) {
            val ac = Gson().fromJson(device.actions, ACAction::class.java)
            ac.isOpen = open
            device.actions = Gson().toJson(ac)
            repo.saveDevice(arrayOf(device))
        }
    }

    suspend fun controlACTemp(device: Device, temp: Int) {
        val gateway = gatewayRepo.fetchLocalHomeGateway2(device.homeId!!)
        val result = acRepo.controlACTemp(gateway!!.zigbeeMac!!, device.zigbeeMac!!, temp)
        if (result.success) {
            val ac = Gson().fromJson(device.actions, ACAction::class.java)
            // Same flow as the switch: only tem changes, and the whole device is saved again.
            ac.tem = temp
            device.actions = Gson().toJson(ac)
            repo.saveDevice(arrayOf(device))
        }
    }

    /**
     * The heater and panel controls below pass the whole gateway record, not just its zigbeeMac,
     * and they update nothing locally.
     */
    suspend fun controlHeaterSwitch(device: Device, open: Boolean) {
        val gateway = gatewayRepo.fetchLocalGateway(device.gatewayId!!)
        heaterRepo.controlSwitch(gateway!!, device, open)
    }

    suspend fun controlHeaterTemp(device: Device, temp: Int) {
        val gateway = gatewayRepo.fetchLocalGateway(device.gatewayId!!)
        heaterRepo.controlHeaterTemp(gateway!!, device, temp)
    }

    suspend fun controlTempControlSwitch(device: Device, open: Boolean) {
        val gateway = gatewayRepo.fetchLocalGateway(device.gatewayId!!)
        acPanelRepo.controlTempControlSwitch(gateway!!, device, open)
    }

    suspend fun controlTempControlACTemp(device: Device, temp: Int) {
        val gateway = gatewayRepo.fetchLocalGateway(device.gatewayId!!)
        acPanelRepo.controlACTemp(gateway!!, device, temp)
    }

    suspend fun controlTempControlHeatTemp(device: Device, temp: Int) {
        val gateway = gatewayRepo.fetchLocalGateway(device.gatewayId!!)
        acPanelRepo.controlHeatTemp(gateway!!, device, temp)
    }

    suspend fun fetchLocalRooms(): Flow<List<Room>>? {
        // Returns null when ARouter cannot supply a HomeService, so callers must handle a missing
        // flow.
        val homeService =
            ARouter.getInstance().navigation(HomeService::class.java) ?: return null
        return homeService.flowLocalRooms()
    }

    /**
     * Loads 30 items first, which is three pages of 10, then fetches the next page once the view
     * is within 4 items of a loaded edge. It keeps at most 200 items and drops far pages beyond
     * that. Each call builds a new Pager.
     */
    fun fetchLocalRoomDevicePager(roomId: String): Flow<PagingData<Device>> = Pager(
        PagingConfig(
            pageSize = 10, prefetchDistance = 4, initialLoadSize = 30, maxSize = 200
        )
    ) {
        // Called again for every new PagingSource after the current one is invalidated.
        repo.fetchLocalRoomDevicePagingSource(roomId)
    }.flow

    fun fetchLocalRoomDeviceFlow(roomId: String): Flow<List<Device>> = flow {
        // The catch only covers the repository flow: an error there ends the stream quietly, while
        // errors thrown downstream of emit still reach the collector.
        repo.fetchLocalRoomDeviceFlow(roomId).catch { }.collect { deviceList ->
            emit(deviceList)
        }
    }
    suspend fun queryMusicBgPlaying(device: Device){
        // Sends a query to the gateway and returns nothing, so any result arrives through stored
        // state.
        val gateway = gatewayRepo.fetchLocalGateway(device.gatewayId!!)
        musicBgRepo.queryMusicBgPlaying(gateway!!,device, musicBgState.roomNumber)
    }
    /**
     * The stored background-music state of a device as (number of the song playing, whether it
     * is playing); playState 1 means playing. The first value is null while no state is stored
     * for the device or no song is selected (playMusicNumber below 0). The caller has already
     * matched the device to roomId; the stored state is kept per device.
     */
    suspend fun queryMusicBgPlaying(deviceId: String, roomId: String): Pair<String?, Boolean> {
        // first() reads the current stored value and stops collecting, so later changes are not
        // seen; for example, number 3 gives "3" and -1 gives null.
        val state = musicBgRepo.fetchMusicBgState(deviceId).first()
        val song = state?.playMusicNumber?.takeIf { it >= 0 }?.toString()
        return Pair(song, state?.playState == 1)
    }
    /**
     * Next, previous and play below all use musicBgState.roomNumber as it is at call time.
     */
    suspend fun controlMusicBgNext(device: Device){
        val gateway = gatewayRepo.fetchLocalGateway(device.gatewayId!!)
        musicBgRepo.controlMusicBgNext(gateway!!, device, musicBgState.roomNumber)
    }
    suspend fun controlMusicBgPrev(device: Device){
        val gateway = gatewayRepo.fetchLocalGateway(device.gatewayId!!)
        musicBgRepo.controlMusicBgPrev(gateway!!, device, musicBgState.roomNumber)
    }
    suspend fun controlMusicPlay(device: Device,play: Boolean){
        val gateway = gatewayRepo.fetchLocalGateway(device.gatewayId!!)
        musicBgRepo.controlMusicBgPlay(gateway!!, device, musicBgState.roomNumber, play)
    }
    suspend fun setdevicesSort(devices: List<Device>){
        // Hands the whole list to the repository in one call, without changing the devices here.
        repo.updateDeviceWithoutDeal(devices)
    }
    suspend fun UpdatesetdevicesSort(device: Device){
        repo.UpdatesetdevicesSort(device)
    }
}
