/*
 * Backs the save-device screen by loading the local rooms on the IO dispatcher and keeping them in
 * `rooms`. It also builds cold flows that send a Zigbee, Wi-Fi or IR device to `DeviceRepo` and
 * emit that single response. The Zigbee save reads the kept `rooms`, so `fetchLocalRooms` must
 * finish first for a room's device count to be updated. The gateway id and the home id both come
 * from the stored `HOME_ID`.
 */
package com.torbenix.module_device.ui.adddevice.savedevice

import androidx.lifecycle.ViewModel

import com.alibaba.android.arouter.launcher.ARouter
import com.torbenix.module_device.repo.DeviceRepo
import com.torbenix.module_device.repo.GatewayRepo
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_home.db.entity.Room
import com.torbenix.service_home.service.HomeService

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.flow

import pers.dpal.common.util.SPUtil

class SaveDeviceViewModel : ViewModel() {

    val gatewayRepo = GatewayRepo.INSTANCE
    val deviceRepo = DeviceRepo.INSTANCE
    var rooms: List<Room>? = null

    /**
     * Returns the kept list; if the `HomeService` lookup gives null, `rooms` keeps its earlier
     * value, which may be null.
     */
    suspend fun fetchLocalRooms() = withContext(Dispatchers.IO) {
        ARouter.getInstance().navigation(HomeService::class.java)?.let {
            rooms = it.fetchLocalRooms()
        }
        rooms
    }

    /**
     * Zigbee设备保存 服务器
     * */
    fun saveZigbeeDevice(device: Device) = flow {
        // The `!!` throws when the home has no local gateway, so the flow fails before any request
        // is sent.
        device.gatewayId = gatewayRepo.fetchLocalHomeGateway2(
            SPUtil.getString(SPUtil.HOME_ID)
        )!!.id
        val response = deviceRepo.addZigbeeDevice(device)
        if (response.success) {
            // For example, if `dataObject` holds 2 entries and the matching room has a
            // `deviceCount` of 3, the count becomes 5 and is written back with `modifyLocalRoom`.
            if (!device.roomId.isNullOrEmpty() && rooms != null) {
                rooms?.forEach {
                    if (it.id == device.roomId) {
                        ARouter.getInstance().navigation(HomeService::class.java)
                            .modifyLocalRoom(it.apply {
                                deviceCount += response.dataObject?.size ?: 0
                            })
                    }
                }
            }
        }
        emit(response)
    }

    /**
     * Wifi设备保存 服务器
     * */
    fun saveWifiDevice(device: Device) = flow {
        device.gatewayId = gatewayRepo.fetchLocalHomeGateway2(
            SPUtil.getString(SPUtil.HOME_ID)
        )!!.id
        // Only the Wi-Fi and IR saves set `homeId`.
        device.homeId = SPUtil.getString(SPUtil.HOME_ID)
        val response = deviceRepo.addWiFiNewDevice(device)
        emit(response)
    }

    /**
     * 红外设备保存 服务器
     * */
    fun saveIRDevice(device: Device) = flow {
        // The IR save sets no `gatewayId`.
        device.homeId = SPUtil.getString(SPUtil.HOME_ID)
        val response = deviceRepo.addIRDevice(device)
        emit(response)
    }
}
