/*
 * Builds scene-execute entries for a device or group from state, option, brightness and
 * colour-temperature values, using the local gateway's Zigbee MAC. The gateway is fetched in a
 * coroutine started from init and cached in the gateway field. fetchGatwaymac looks up another
 * gateway by id and leaves the cached one untouched.
 */
package com.torbenix.module_scene.ui.addsceneexecute.selectfunction.groupproperties

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.alibaba.android.arouter.launcher.ARouter
import com.torbenix.module_scene.entity.SmartExecuteDevice
import com.torbenix.module_scene.util.SceneUtil
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.Gateway
import com.torbenix.service_device.service.DeviceService
import com.torbenix.service_scene.db.entity.Group

import pers.dpal.common.extension.safeLaunch

class GroupPropertiesViewModel: ViewModel() {
    var gateway: Gateway? = null

    init {
        getGateway()
    }

    /**
     * 获取网关实体对象
     *
     * */
    fun getGateway() {
        safeLaunch(viewModelScope) {
            // The check runs inside the coroutine, so a gateway that is already cached is reused
            // and not fetched again.
            if (gateway == null) {
                gateway = ARouter.getInstance().navigation(DeviceService::class.java).fetchLocalGateway()
            }
        }
    }

    /**
     * Precondition: getGateway's coroutine must have set gateway, or gateway!! throws
     * NullPointerException.
     */
    fun getEmptyExecuteDevice(device: Device?, state: Int, option: Int, setBrightness: Int, setColorTemperature: Int): SmartExecuteDevice {
        return SceneUtil.getEmptySceneExecuteDevice(device, gateway!!.zigbeeMac, state, option, setBrightness, setColorTemperature)
    }

    fun getEmptyExecuteGroup(group: Group, state: Int, option: Int, setBrightness: Int, setColorTemperature: Int): SmartExecuteDevice {
        return SceneUtil.getEmptySceneExecuteGroup(group, gateway!!.zigbeeMac, state, option, setBrightness, setColorTemperature)
    }

    /**
     * Returns the looked-up gateway without assigning it to the gateway field.
     */
    suspend fun fetchGatwaymac(gatewayId: String): Gateway? {
        return ARouter.getInstance().navigation(DeviceService::class.java).fetchGateway(gatewayId)
    }
}
