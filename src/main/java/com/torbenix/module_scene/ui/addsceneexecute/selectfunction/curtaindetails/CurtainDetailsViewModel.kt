/*
 * Builds scene-execute entries for a curtain device or group, each filled with the Zigbee MAC of
 * the locally stored gateway. The gateway is loaded once in a coroutine started at construction,
 * so both builders depend on that load having finished.
 */
package com.torbenix.module_scene.ui.addsceneexecute.selectfunction.curtaindetails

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

class CurtainDetailsViewModel: ViewModel() {
    var gateway: Gateway? = null

    /**
     * Starts the gateway load as soon as the ViewModel exists; the result arrives asynchronously,
     * not before init returns.
     */
    init {
        getGateway()
    }
    /**
     * 获取网关实体对象
     *
     * */
    fun getGateway(){
        safeLaunch(viewModelScope) {
            if (gateway==null) {
                gateway = ARouter.getInstance().navigation(DeviceService::class.java).fetchLocalGateway()
            }
        }
    }

    /**
     * Precondition: the gateway must already be loaded, or gateway!! throws NullPointerException.
     */
    fun getEmptyExecuteDevice(device: Device?,state: Int,degree: String):SmartExecuteDevice{
        return SceneUtil.getEmptySceneExecuteDevice(device,gateway!!.zigbeeMac,state,degree,0)
    }
    fun getEmptyExecuteGroup(group: Group,state: Int,degree: String):SmartExecuteDevice{
        return SceneUtil.getEmptySceneExecuteGroup(group,gateway!!.zigbeeMac,state,degree, "0")
    }
    suspend fun fetchGatwaymac(gatewayId:String):Gateway?{
       return ARouter.getInstance().navigation(DeviceService::class.java).fetchGateway(gatewayId)
    }
}
