package com.torbenix.module_device.repo

import com.torbenix.module_device.net.DeviceApiService
import com.torbenix.module_device.net.DeviceRetrofitClient
import com.torbenix.service_device.db.dao.DeviceDao
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.Gateway
import com.example.penn.jz_core.command.device.ClothesHangerCommand
import com.example.penn.jz_core.command.device.ScenePanelCommand
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import pers.dpal.common.net.BaseResponse

// Device repository: suspending operations for curtains, smart locks, passwords
// and clothes hangers, each run on the IO dispatcher.
class DeviceRepo {
    
    /**
     * db is resolved when the repo is constructed, so it must already be initialised before any
     * DeviceRepo is created.
     */
    private val deviceDao: DeviceDao = db.deviceDao()
    private val deviceApi: DeviceApiService = DeviceRetrofitClient.apiService
    
    /**
    窗帘的实际位置 0：要为关闭状态，100：要为开启状态
     */
    suspend fun controlWiFiCurtainPercent(device: Device, value: Int): BaseResponse<String> =
        withContext(Dispatchers.IO) {
            val per: String = value.toString()
            // Epoch seconds, not milliseconds; the same string goes into the JSON and, as a Long,
            // into switchTime, so both always agree. Example: 1700000000123 ms becomes
            // "1700000000".
            val time = (System.currentTimeMillis() / 1000).toString()
            val jo = JSONObject()
            // WIcurtainValue and status both carry the percentage here, so a later
            // SwitchStatus0FAA0E02Curtain call sees 0 or 100 only when the curtain was set fully
            // closed or open.
            jo.put("WIcurtainValue", per)
            jo.put("status", per)
            jo.put("time", time)
            val json = jo.toString()
            device.status = json
            device.switchTime = time.toLong()
            // Only the local row is updated; no command is sent, and the returned BaseResponse is
            // always a freshly constructed one.
            deviceDao.updataDeviceStatus(device)

            return@withContext BaseResponse<String>()
        }

    /**
     *  0FAA0E02 窗帘 电池盒电机多功能模块 只接窗帘电机
     *  @param value 初始窗帘开关位置 窗帘的实际位置 0：要为关闭状态，100：要为开启状态
     */
    suspend fun controlCurtaine0FAA0E02Percent(
        device: Device,
        value: Int,
        gatewayMac: String
    ) = withContext(Dispatchers.IO) {
        // Same local-only update as controlWiFiCurtainPercent; gatewayMac is not read.
        val per: String = value.toString()
        val time = (System.currentTimeMillis() / 1000).toString()
        val jo = JSONObject()
        jo.put("WIcurtainValue", per)
        jo.put("status", per)
        jo.put("time", time)
        val json = jo.toString()
        device.status = json
        device.switchTime = time.toLong()
        deviceDao.updataDeviceStatus(device)

        return@withContext BaseResponse<String>()
    }

    /**
     * 开关状态下 设置窗帘百分比
     * @param value 拖动的百分比
     */
    suspend fun SwitchStatus0FAA0E02Curtain(
        device: Device,
        value: String
    ) = withContext(Dispatchers.IO) {
        // 上个状态json
        val str = device.status
        // Throws if the stored status is not valid JSON or lacks a "status" key, and toInt() below
        // throws if that value is not an integer string.
        val oldObj = JSONObject(str)
        val oldStatus = oldObj.getString("status")
        var newStatus = "0"
        val time = (System.currentTimeMillis() / 1000).toString()
        // Only a fully closed (0) or fully open (100) previous status takes the dragged value; any
        // in-between status is kept as is, while WIcurtainValue always records the drag. Example:
        // old status "40", value "70" gives status "40"; old "100", value "70" gives "70".
        if (oldStatus.toInt() != 0 && oldStatus.toInt() != 100) {
            newStatus = oldStatus
        } else {
            newStatus = value
        }
        val jo = JSONObject()
        jo.put("WIcurtainValue", value)
        jo.put("status", newStatus)
        jo.put("time", time)

        val status = jo.toString()
        device.status = status
        device.switchTime = time.toLong()
        deviceDao.updataDeviceStatus(device)

        return@withContext BaseResponse<String>()
    }

    //反转智能窗帘方向
    suspend fun reverseIntelligenceCurtain(device: Device): BaseResponse<String> =
        withContext(Dispatchers.IO) {

            // Returns an empty response without touching the device or the database.
            return@withContext BaseResponse<String>()
        }

    //控制设置智能窗帘方向
    suspend fun controlCurtainReverse(
        gateway: Gateway,
        device: Device
    ): BaseResponse<String> =
        withContext(Dispatchers.IO) {

            return@withContext BaseResponse<String>()
        }

    //wifi窗帘反转
    suspend fun WiFicontrolCurtainReverse(
        device: Device
    ): BaseResponse<String> =
        withContext(Dispatchers.IO) {

            return@withContext BaseResponse<String>()
        }

    //WiFi智能窗帘状态更新
    suspend fun WiFiUpdateCurtain(
        device: Device,
        random1: String?
    ): BaseResponse<String> =
        withContext(Dispatchers.IO) {

            return@withContext BaseResponse<String>()
        }

    // WiFi智能灯状态更新
    suspend fun WiFiUpdateSwitch(
        device: Device,
        time: String
    ) {
        withContext(Dispatchers.IO) {
            // time must be a decimal integer string, or toLong() throws NumberFormatException.
            device.switchTime = time.toLong()
            // Saved through updateSceneWithoutDeal rather than updataDeviceStatus, so status is
            // not rewritten here.
            deviceDao.updateSceneWithoutDeal(device)
        }
    }

    //智能门锁 DSM 一键开门
    suspend fun smartLockOneKeyOpen(gatewayMac: String, device:Device): BaseResponse<String> =
        withContext(Dispatchers.IO) {

            return@withContext BaseResponse<String>()
        }

    //智能门锁 DSM密码 开门
    suspend fun smartLockPasswordOpen(
        gatewayMac: String,
        device:Device,
        password: String
    ): BaseResponse<String> =
        withContext(Dispatchers.IO) {

            return@withContext BaseResponse<String>()
        }

    //智能门锁  Dsm专属密码 开门
    suspend fun DsmsmartLockPasswordOpen(
        device:Device,
        password: String
    ): BaseResponse<String> =
        withContext(Dispatchers.IO) {

            return@withContext BaseResponse<String>()
        }

    //智能门锁 一次性密码
    suspend fun OneTimePwd(
        device:Device
    ): BaseResponse<String> =
        withContext(Dispatchers.IO) {

            return@withContext BaseResponse<String>()
        }

    //智能门锁 临时授权取消
    suspend fun TemporaryShareCancel(
        device:Device
    ): BaseResponse<String> =
        withContext(Dispatchers.IO) {

            return@withContext BaseResponse<String>()
        }

    //智能门锁 一次性邀请密码
    suspend fun OneInvatationTimePwd(
        startTime: String,
        endTime: String,
        device:Device
    ): BaseResponse<String> =
        withContext(Dispatchers.IO) {
            return@withContext BaseResponse<String>()
        }

    //智能门锁 长期授权取消
    suspend fun InvitationShareCancel(
        device:Device
    ): BaseResponse<String> =
        withContext(Dispatchers.IO) {

            return@withContext BaseResponse<String>()
        }

    // 发送配置情景面板按键手势
    suspend fun configMultiPanelGesture(gateway: Gateway, device: Device, ways: IntArray) {
        withContext(Dispatchers.IO) {
            // Both MACs are force-unwrapped, so a gateway or device without a zigbeeMac throws
            // NullPointerException before anything is sent.
            val command = ScenePanelCommand.getInstance()
                .getMultiPanelConfigGestureCmd(gateway.zigbeeMac!!, device.zigbeeMac!!, ways)
            // The command is addressed by the gateway's zigbeeMac, not the device's.
            deviceApi.cmdSend(gateway.zigbeeMac!!, command)
        }
    }

    // 智能晾衣架 升高 或 降低
    suspend fun controlClothesHangerHeight(
        gateway: Gateway,
        device: Device,
        control: Int
    ) = withContext(Dispatchers.IO) {
        // The device zigbeeMac is passed through as nullable here; only the gateway MAC is
        // force-unwrapped, at send time.
        val command = ClothesHangerCommand.getInstance()
            .getClothesHangerHeightCmd(gateway.zigbeeMac, device.zigbeeMac, control)
        // The result of cmdSend is this function's return value.
        deviceApi.cmdSend(gateway.zigbeeMac!!, command)
    }

    // 智能晾衣架 打开 或 关闭灯光
    suspend fun controlClothesHangerLight(
        gateway: Gateway,
        device: Device,
        switchState: Int
    ) = withContext(Dispatchers.IO) {
        val command = ClothesHangerCommand.getInstance()
            .getClothesHangerLightCmd(gateway.zigbeeMac, device.zigbeeMac, switchState)
        deviceApi.cmdSend(gateway.zigbeeMac!!, command)
    }

    // 智能晾衣架 风干衣物功能
    suspend fun controlClothesHangerMode(
        gateway: Gateway,
        device: Device,
        mode: Int,
        switchState: Int,
        time: Int
    ) = withContext(Dispatchers.IO) {
        // mode, switchState and time are forwarded unchecked; their valid ranges are left to
        // getClothesHangerModeCmd.
        val command = ClothesHangerCommand.getInstance()
            .getClothesHangerModeCmd(gateway.zigbeeMac, device.zigbeeMac, mode, switchState, time)
        deviceApi.cmdSend(gateway.zigbeeMac!!, command)
    }
}
