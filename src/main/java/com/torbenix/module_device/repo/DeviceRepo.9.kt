package com.torbenix.module_device.repo

import com.torbenix.module_device.entity.DelayedDeviceBean
import com.torbenix.service_device.db.dao.DeviceDao
import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pers.dpal.common.net.BaseResponse

class DeviceRepo {

    /**
     * The DAO is taken from db once, when the repo is built, so db must be ready before any
     * DeviceRepo is created.
     */
    private val deviceDao: DeviceDao = db.deviceDao()


    /**
     * 控制色温：冷光和暖光
     * @param gatewayMac 网关MAC
     */
    suspend fun controlColorTemp(gatewayMac: String, device: Device, delayTime: Int, duration: Int): BaseResponse<String> {
        // withContext moves the blocking call onto the IO pool and suspends the caller until the
        // response returns, so callers may invoke this from the main thread.
        return withContext(Dispatchers.IO) {
            // The gateway MAC is the receiver of the work call, so it selects which gateway gets
            // the command for this device.
            gatewayMac.controlColorTempWork(device)
        }
    }


    /**
     * 控制色温：冷光和暖光
     * @param gatewayMac 网关MAC
     *
     */
    suspend fun OpenDeobleTemp(gatewayMac: String, device: Device, delayTime: Int = 0, duration: Int = 0): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            gatewayMac.OpenDeobleTempWork(device)
        }
    }

    /**
     * 控制色温：冷光和暖光
     * @param gatewayMac 网关MAC
     */
    suspend fun CloseDeobleTemp(gatewayMac: String, device: Device, delayTime: Int = 0, duration: Int = 0): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            gatewayMac.CloseDeobleTempWork(device)
        }
    }

    /**
     * 重连子设备
     * @param gatewayMac 网关MAC
     */
    suspend fun ReconnectionDevice(gatewayMac: String, device: Device): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            gatewayMac.ReconnectionDeviceWork(device)
        }
    }

    /**
     * 更新遥控器档位
     * @param deviceId 设备ID
     * @param gearValue 档位值
     */
    suspend fun updateRemoteGear(deviceId: String, gearValue: Int): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            // Unlike the gateway calls, the receiver here is the device ID, with the gear value
            // passed as the argument.
            deviceId.updateRemoteGearWork(gearValue)
        }
    }


    /**
     * 设置延时时间
     * @param gatewayMac 网关MAC
     * @param device 设备
     * @param delayTime 延时时间
     */

    suspend fun SettingDelayTime(gatewayMac: String, device: Device, delayTime: Int): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            // The delay value is passed through unchanged; any range rule is left to the work
            // call.
            gatewayMac.SettingDelayTimeWork(device, delayTime)
        }
    }

    /**
     * 查询延时设备
     * @param gatewayMac 网关MAC
     *
     */

    suspend fun queryDevicedelaytime(gatewayMac: String): BaseResponse<DelayedDeviceBean> {
        return withContext(Dispatchers.IO) {
            // The query is scoped to a single gateway, so the result covers only devices behind
            // this MAC.
            gatewayMac.queryDevicedelaytimeWork()
        }
    }

    /**
     * 取消设备的延时任务
     * @param gatewayMac 网关MAC
     * @param device 设备
     */
    suspend fun newcancelSendingDelay(gatewayMac: String, device: Device): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            gatewayMac.newcancelSendingDelayWork(device)
        }
    }


    /**
     * Every fetch runs its DAO query on the IO pool and returns only rows matching the given
     * gateway ID.
     */
    suspend fun fetchAllColorDevices(gatewayId: String): List<Device> = withContext(Dispatchers.IO) {
        deviceDao.getAllDevices(gatewayId)
    }

    suspend fun fetchAllLamps(gatewayId: String): List<Device> = withContext(Dispatchers.IO) {
        deviceDao.getAllLamps(gatewayId)
    }

    suspend fun fetchAllDeviceCurtains(gatewayId: String): List<Device> = withContext(Dispatchers.IO) {
        deviceDao.getAllDeviceCurtains(gatewayId)
    }

    suspend fun fetchAllColorDeviceTemper(gatewayId: String): List<Device> = withContext(Dispatchers.IO) {
        deviceDao.getAllDevicesTemper(gatewayId)
    } //灯光温感

    suspend fun fetchAllColorDeviceLamp(gatewayId: String): List<Device> = withContext(Dispatchers.IO) {
        deviceDao.getAllDevicesLamp(gatewayId)
    }//全屋的灯

    suspend fun fetchAllcurtainsDevices(gatewayId: String): List<Device> = withContext(Dispatchers.IO) {
        deviceDao.getAllCurtainsDevice(gatewayId)
    }

    suspend fun fetchOffColorDevices(gatewayId: String): List<Device> = withContext(Dispatchers.IO) {
        deviceDao.getOffDevices(gatewayId)
    }
}
