/*
 * Loads the devices a room picker can offer for one device type, and sends a new room assignment
 * for chosen devices. Zigbee devices come through the current home's gateway, Wi-Fi devices are
 * fetched by the stored home id, and IR devices come from a DeviceService found through ARouter.
 * Zigbee and Wi-Fi lists are one-time snapshots taken from repository flows. selectCount, roomId
 * and roomName hold screen state that this class does not read.
 */
package com.torbenix.module_device.ui.selectroomdevice

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.alibaba.android.arouter.launcher.ARouter
import com.torbenix.module_device.repo.DeviceRepo
import com.torbenix.module_device.repo.GatewayRepo
import com.torbenix.module_home.repo.RoomRepo
import com.torbenix.service_device.config.DeviceType
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.service.DeviceService
import com.torbenix.service_home.db.entity.Room

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

import pers.dpal.common.net.BaseResponse
import pers.dpal.common.util.SPUtil

class SelectRoomDeviceViewModel(
) : ViewModel() {
    val devicerepo = DeviceRepo.INSTANCE
    val roomrepo = RoomRepo.INSTANCE

    var selectCount = MutableLiveData<Int>()
    var roomId = ""
    var roomName = ""
    /**
     * Any type other than ZIGBEE, IR or WIFI yields a new empty list, not an error.
     */
    suspend fun fetchDeviceGateway(type: DeviceType): List<Device> {
        return when (type) {
            DeviceType.ZIGBEE -> {
                fetchLocalZigbees()
            }
            DeviceType.IR -> {
                fetchLocalIRs()
            }
            DeviceType.WIFI -> {
                fetchLocalWiFis()
            }
            else -> {
                ArrayList<Device>()
            }
        }
    }

    // Zigbee devices hang off the current home's gateway; no gateway means an empty id
    suspend fun fetchLocalZigbees(): List<Device> {
        val gateway =
            GatewayRepo.INSTANCE.fetchLocalHomeGateway2(
                SPUtil.getString(
                    SPUtil.HOME_ID
                )
            )
        // first() suspends until the flow emits, takes that single list and cancels collection, so
        // later changes are not seen.
        return devicerepo.fetchGatewayZigbeeDevices(gateway?.id ?: "").first()
    }

    suspend fun fetchLocalWiFis(): List<Device> {
        return devicerepo.fetchGatewayWiFiDevices(SPUtil.getString(SPUtil.HOME_ID)).first()
    }

    suspend fun fetchLocalIRs(): List<Device> {
        val deviceService =
            ARouter.getInstance().navigation(DeviceService::class.java)
        // A null result from the service becomes an empty list, so callers never receive null.
        val fetchLocalIRs = deviceService.fetchLocalIRs()
        return fetchLocalIRs ?: ArrayList()
    }


    /**
     * The flow is cold: modifyDeviceRooms runs only when it is collected, and runs again on each
     * collection.
     */
    suspend fun modifyDeviceRoom(devices: List<Device>): Flow<BaseResponse<Boolean>> {
        return flow {
            emit(devicerepo.modifyDeviceRooms(devices))
        }
    }
    /**
     * Not a suspend function, so the repository call runs on the caller's thread.
     */
    fun getRoom(roomid:String):Room{
        return roomrepo.fetchLocalNotRoom(roomid)
    }

}
