/*
 * Loads the items a device-info switch screen can choose from: local devices or groups picked by
 * device type and wrapped as DeviceGateway, plus the current home's rooms as a flow. Device and
 * group lists come from services looked up through ARouter on each call. The home id is read from
 * shared preferences under "home_id". The selection lists and counters are only initialised here.
 */
package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.switchdeviceinfor

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.alibaba.android.arouter.launcher.ARouter
import com.torbenix.module_scene.entity.DeviceGateway
import com.torbenix.module_device.repo.DeviceRepo
import com.torbenix.module_device.repo.GatewayRepo
import com.torbenix.module_home.repo.RoomRepo
import com.torbenix.service_device.config.DeviceType
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.service.DeviceService
import com.torbenix.service_home.db.entity.Room
import com.torbenix.service_scene.db.entity.Group
import com.torbenix.service_scene.service.GroupService

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow

import pers.dpal.common.util.SPUtil

class SwitchDeviceInForViewModel : ViewModel() {
    val deviceRepo: DeviceRepo = DeviceRepo.INSTANCE
    val gatewayRepo: GatewayRepo = GatewayRepo.INSTANCE
    var selectCount: MutableLiveData<Int> = MutableLiveData()
    var selectedPosition = -1

    /**
     * Maps the type to one fetcher: CURTAINS uses the curtain list, RGBWING the lamp list,
     * LIGHTING the temperature list, and GROUP wraps groups through the named group argument. Any
     * other type returns an empty list. For example, RGBWING with two local lamps gives two
     * DeviceGateway entries.
     */
    suspend fun fetchDeviceGateway(type: DeviceType): List<DeviceGateway> {
        val deviceGateways = arrayListOf<DeviceGateway>()
        when (type) {
            DeviceType.CURTAINS -> {
                fetchLocalZigbees().forEach { deviceGateways += DeviceGateway(it) }
            }
            DeviceType.RGBWING -> {
                fetchLocalLampDevice().forEach { deviceGateways += DeviceGateway(it) }
            }
            DeviceType.LIGHTING -> {
                fetchLocalTemperDevice().forEach { deviceGateways += DeviceGateway(it) }
            }
            DeviceType.GROUP -> {
                fetchLocalGroup().forEach { deviceGateways += DeviceGateway(group = it) }
            }
            else -> {
            }
        }
        return deviceGateways
    }

    val selectDevices = arrayListOf<Device>()
    val selectGroup = arrayListOf<Group>()
    val roomRepo = RoomRepo.INSTANCE

    fun fetchLocalHomeScenes(): Flow<List<Room>> {
        // The flow is cold, so each collection reads home_id again and re-emits every room list
        // the repository produces. Errors from the room flow are caught without emitting, so the
        // flow just completes.
        return flow {
            val homeId = SPUtil.getString("home_id")
            roomRepo.flowLocalRooms(homeId)
                .catch { }
                .collect {
                    emit(it)
                }
        }
    }

    suspend fun fetchLocalGroup(): List<Group> {
        // The service is resolved on every call rather than cached.
        val groupService = ARouter.getInstance().navigation(GroupService::class.java)
        return groupService.fetchLocalGroups()
    }

    suspend fun fetchLocalTemperDevice(): List<Device> {
        val deviceService = ARouter.getInstance().navigation(DeviceService::class.java)
        return deviceService.fetchLocalTemper()!!
    }

    suspend fun fetchLocalLampDevice(): List<Device> {
        val deviceService = ARouter.getInstance().navigation(DeviceService::class.java)
        return deviceService.fetchLocalLamp()!!
    }

    suspend fun fetchLocalZigbees(): List<Device> {
        val deviceService = ARouter.getInstance().navigation(DeviceService::class.java)
        return deviceService.fetchLocalCurtions()!!
    }
}
