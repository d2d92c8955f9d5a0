package com.torbenix.module_scene.ui.addsceneexecute.twocolortemperature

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

/**
 * 色溫
 *
 * @constructor Create empty Two color temperature view model
 */
class TwoColorTemperatureViewModel : ViewModel() {
    /**
     * Either group or device is the execution target. The getEmptyExecuteGroup* builders take a
     * non-null group.
     */
    var group: Group? = null //群组

    var device: Device? = null //設備

    var deviceList: MutableList<Device>? = null //設備列表

    var gateway: Gateway? = null //網關
    var state = true //開關狀態

    var timeMinute: String? = null //分鐘

    var timeSecond: String? = null //秒鐘

    /**
     * Defaults to 0 and is nullable.
     */
    var identification: Int? = 0 //標識

    var executeDevice: SmartExecuteDevice? = null

    var modeDuration = 1 //持續時間

    /**
     * Stays 0 until a caller sets an operation.
     */
    var newoption = 0 //操作

    var newsetBrightness = 1 //亮度

    var newsetColorTemperature = 1 //色溫

    var modeindex = 1 //模式索引

    /**
     * The default name matches the default modeindex of 1.
     */
    var modeName = "模式1" //模式名称

    var updateIndex: Int? = 0 //更新索引

    var cmd = "" //命令

    /**
     * Starts fetching the local gateway as soon as the view model is created. The builders below
     * need it to be set.
     */
    init {
        getGateway()
    }

    /**
     * Get gateway()
     *
     */
    fun getGateway() {
        // This runs asynchronously. Until the fetch completes, gateway stays null and any
        // getEmptyExecute* call throws.
        viewModelScope.safeLaunch {
            // Skips the fetch when a gateway is already assigned, so one set by a caller is kept.
            if (gateway == null) {
                val deviceService = ARouter.getInstance().navigation(DeviceService::class.java)
                gateway = deviceService.fetchLocalGateway()
            }
        }
    }

    /**
     * Fetch gateway by id
     *
     * @param gatewayId
     * @return
     */
    suspend fun fetchGatwaymac(gatewayId: String): Gateway? {
        // Does not touch the gateway property; the caller decides what to do with the result.
        val deviceService = ARouter.getInstance().navigation(DeviceService::class.java)
        return deviceService.fetchGateway(gatewayId)
    }

    /**
     * Get empty execute device
     *
     * @param device
     * @param state
     * @param option
     * @param setBrightness
     * @param setColorTemperature
     * @return
     */
    fun getEmptyExecuteDevice(
        device: Device?,
        state: Int,
        option: Int,
        setBrightness: Int,
        setColorTemperature: Int
    ): SmartExecuteDevice {
        // Requires gateway to be non-null, or this throws a NullPointerException. Its zigbeeMac is
        // taken at call time.
        return SceneUtil.getEmptySceneExecuteDevice(
            device,
            gateway!!.zigbeeMac,
            state,
            option,
            setBrightness,
            setColorTemperature
        )
    }

    /**
     * Get empty execute group
     *
     * @param group
     * @param state
     * @param option
     * @param setBrightness
     * @param setColorTemperature
     * @return
     */
    fun getEmptyExecuteGroup(
        group: Group,
        state: Int,
        option: Int,
        setBrightness: Int,
        setColorTemperature: Int
    ): SmartExecuteDevice {
        // Same gateway precondition as getEmptyExecuteDevice.
        return SceneUtil.getEmptySceneExecuteGroup(
            group,
            gateway!!.zigbeeMac,
            state,
            option,
            setBrightness,
            setColorTemperature
        )
    }

    /**
     * Get empty execute device model
     *
     * @param device
     * @param state
     * @param modeName
     * @param modelindex
     * @param modeduration
     * @return
     */
    fun getEmptyExecuteDeviceModel(
        device: Device?,
        state: Int,
        modeName: String,
        modelindex: Int,
        modeduration: Int
    ): SmartExecuteDevice {
        // Passes the given modelindex and modeduration arguments to SceneUtil. Requires a
        // non-null gateway.
        return SceneUtil.getEmptySceneExecuteDeviceModel(
            device,
            gateway!!.zigbeeMac,
            state,
            modeName,
            modelindex,
            modeduration
        )
    }

    /**
     * Get empty execute group model
     *
     * @param group
     * @param state
     * @param modeName
     * @param modelindex
     * @param modeduration
     * @return
     */
    fun getEmptyExecuteGroupModel(
        group: Group,
        state: Int,
        modeName: String,
        modelindex: Int,
        modeduration: Int
    ): SmartExecuteDevice {
        // Passes the given modelindex and modeduration arguments, as in getEmptyExecuteDeviceModel.
        // Requires a non-null gateway.
        return SceneUtil.getEmptySceneExecuteGroupModel(
            group,
            gateway!!.zigbeeMac,
            state,
            modeName,
            modelindex,
            modeduration
        )
    }
}
