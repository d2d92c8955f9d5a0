/*
 * Builds the execute entries a scene editor adds when a user picks a device, group or gateway
 * function, and looks up the devices, gateways, commands and music state the picker needs.
 * Services are resolved through ARouter on every call rather than held. Creating the view model
 * starts a background fetch of the local gateway into a shared field. The synchronous builders
 * read that gateway's zigbeeMac, so they need that fetch to have finished first.
 */
package com.torbenix.module_scene.ui.addsceneexecute.selectfunction

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.alibaba.android.arouter.launcher.ARouter
import com.torbenix.module_scene.entity.SmartExecuteDevice
import com.torbenix.module_scene.util.SceneUtil
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.Gateway
import com.torbenix.service_device.db.entity.MusicBgState
import com.torbenix.service_device.service.DeviceService
import com.torbenix.service_device.service.MusicBgService
import com.torbenix.service_home.service.HomeService
import com.torbenix.service_scene.db.entity.Group

import kotlinx.coroutines.flow.Flow

import pers.dpal.common.extension.safeLaunch

class SelectFunctionViewModel : ViewModel() {

    /**
     * Set only by getGateway; it stays null until the local gateway fetch returns a value.
     */
    var gateway: Gateway? = null

    init {
        getGateway()
    }

    //获取本地网关
    fun getGateway() {
        viewModelScope.safeLaunch {
            // The guard makes repeated calls no-ops once a gateway is stored, but two calls before
            // the first fetch finishes can both fetch.
            if (gateway == null) {
                val deviceService =  ARouter.getInstance().navigation(DeviceService::class.java)
                gateway = deviceService.fetchLocalGateway()
            }
        }
    }

    //获取设备
    suspend fun getDevice(deviceId: String): Device? {
        val deviceService =  ARouter.getInstance().navigation(DeviceService::class.java)
        return deviceService.getIRDevice(deviceId)
    }

    suspend fun fetchDeviceControlCmd(device: Device,state: Boolean): String {
        val deviceService =  ARouter.getInstance().navigation(DeviceService::class.java)
        // A null switch command from the service is turned into an empty string, so callers get ""
        // rather than null.
        return deviceService.fetchDeviceSwitchCmd(device,state) ?: ""
    }


    //获取空的执行设备用于编辑
    fun getEmptyExecuteDevice(device: Device?, state: Int,option:Int,newdevice:Device?): SmartExecuteDevice {
        // Only a non-null device whose type is 7 takes the overload that also receives newdevice.
        // Both branches use gateway!!, which throws if the init fetch has not yet stored a
        // gateway.
        return if(device!=null&&device.type == 7) SceneUtil.getEmptySceneExecuteDevice(
            device, gateway!!.zigbeeMac, state,option,newdevice)else SceneUtil.getEmptySceneExecuteDevice(
            device, gateway!!.zigbeeMac, state, option)
    }
    //获取组
    fun getEmptyExecuteGroup(group: Group, state: Int, option: Int): SmartExecuteDevice {
        // Like the device builder, this needs gateway to be set already or the !! throws.
        return SceneUtil.getEmptySceneExecuteGroup(
            group, gateway!!.zigbeeMac, state, option)
    }

    //获取空的执行设备用于编辑
    suspend fun getEmptyExecuteDevice(gateWay: Gateway, state: Int): SmartExecuteDevice {
        val homeService =  ARouter.getInstance().navigation(HomeService::class.java)
        val curentHome = homeService.fetchCurrentHome()
        // With no current home the room name falls back to an empty string.
        val roomName = curentHome?.name ?: ""
        return SceneUtil.getEmptySceneExecuteDevice(gateWay,roomName, gateWay.zigbeeMac,state,1)
    }
    suspend fun getEmptyExecuteVoiceDevice(gateWay: Gateway, state: Int): SmartExecuteDevice {
        val homeService =  ARouter.getInstance().navigation(HomeService::class.java)
        val curentHome = homeService.fetchCurrentHome()
        val roomName = curentHome?.name ?: ""
        // Same as the gateway builder above except the last argument passed is 0 instead of 1.
        return SceneUtil.getEmptySceneExecuteDevice(gateWay,roomName, gateWay.zigbeeMac,state,0)
    }

    suspend fun fetchMusicBgState(deviceId: String): Flow<MusicBgState?> {
        val musicBgService =  ARouter.getInstance().navigation(MusicBgService::class.java)
        return musicBgService.fetchMusicBgState(deviceId)
    }
    //获取本地保存的网关
    suspend fun fetchGatwaymac(gatewayId: String): Gateway? {
        val deviceService =  ARouter.getInstance().navigation(DeviceService::class.java)
        return deviceService.fetchGateway(gatewayId)
    }

    //获取本地保存的设备
    suspend fun fetchDevice(deviceId: String): Device? {
        val deviceService =  ARouter.getInstance().navigation(DeviceService::class.java)
        return deviceService.fetchDevice(deviceId)
    }

    //获取homeId网关
    suspend fun fetchGatway(homeId: String):Gateway? {
        val deviceService =  ARouter.getInstance().navigation(DeviceService::class.java)
        return deviceService.fetchHomeGateway(homeId)
    }

}
