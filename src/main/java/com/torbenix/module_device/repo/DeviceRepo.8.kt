package com.torbenix.module_device.repo

import android.util.Log
import androidx.room.withTransaction
import com.torbenix.module_device.net.DeviceRetrofitClient
import com.torbenix.service_device.db.DeviceDatabase
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.Gateway
import com.torbenix.service_device.db.entity.IRCodeBtn
import com.torbenix.service_device.deviceaction.ACAction
import com.torbenix.service_device.deviceaction.TempAndHumSensorAction
import com.example.penn.jz_core.command.device.ClothesHangerCommand
import com.example.penn.jz_core.command.device.TempHumiSensorCommand
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import pers.dpal.common.app.AppHelper
import pers.dpal.common.net.BaseResponse

class DeviceRepo {

    /**
     * The database is a shared instance keyed on the application context, so every DeviceRepo
     * works on the same data.
     */
    private val db = DeviceDatabase.getInstance(AppHelper.context)
    private val deviceDao = db.deviceDao()
    private val deviceApi = DeviceRetrofitClient.apiService


    // 衣架
    /**
     * 关闭模式
     */
    suspend fun controlClothesHangerCloseMode(
        gateway: Gateway,
        device: Device,
        mode: Int
    ): BaseResponse<String> = withContext(Dispatchers.IO) {
        // gateway.zigbeeMac is passed here without a null check, but the send below asserts it
        // with !!, so a gateway without a zigbeeMac throws before any request is made.
        val cmd = ClothesHangerCommand.getInstance().getClothesHangerCloseModeCmd(
            gateway.zigbeeMac,
            device.zigbeeMac,
            mode
        )

        // 发送协议
        val res =
            deviceApi.cmdSend(gateway.zigbeeMac!!, cmd)

        return@withContext res
    }

    //红外

    /**
     * 发码
     */
    suspend fun sendIRCode(
        gatewayMac: String,
        device: Device,
        code: String
    ): BaseResponse<String> = withContext(Dispatchers.IO) {
        // The repo itself is handed to the block so it can reach deviceApi and the DAOs; the block
        // runs on the IO dispatcher set here.
        val result = sendIRCodeBlock(this@DeviceRepo, device, gatewayMac, code)
        result
    }

    /**
     * 学码
     */
    suspend fun studyIRCode(
        gatewayMac: String,
        device: Device,
        studyNumber: String
    ): BaseResponse<String> = withContext(Dispatchers.IO) {
        val result = studyIRCodeBlock(this@DeviceRepo, device, gatewayMac, studyNumber)
        result
    }

    /**
     * 从数据库获取
     */
    fun fetchLocalIRCodeBtns(
        deviceId: String
    ): Flow<List<IRCodeBtn>> {
        // The Flow re-emits whenever the button rows for this deviceId change, so collectors see
        // local edits without calling fetchIRCodeBtns again.
        return db.irCodeBtnDao().getIRCodeBtns(deviceId)
    }

    /***
     * 远端接口刷新
     */
    suspend fun fetchIRCodeBtns(
        deviceId: String
    ): BaseResponse<List<IRCodeBtn>> = withContext(Dispatchers.IO) {
        // This reaches the remote interface; the local Flow from fetchLocalIRCodeBtns is the one
        // the UI should observe.
        return@withContext fetchIRCodeBtnsBlock(this@DeviceRepo, deviceId)
    }

    /**
     * 添加红外按钮
     */
    suspend fun addIRCodeBtn(
        irHostId: String,
        deviceId: String,
        name: String,
        orderNumber: String
    ): BaseResponse<IRCodeBtn> = withContext(Dispatchers.IO) {
        return@withContext addIRCodeBtnBlock(
            this@DeviceRepo, irHostId, deviceId, name, orderNumber
        )
    }

    /**
     * 空调
     */
    suspend fun addCenterChildAc(
        deviceId: String,
        s: String
    ): BaseResponse<Boolean> = withContext(Dispatchers.IO) {
        return@withContext addCenterChildAcBlock(this@DeviceRepo, deviceId, s)
    }

    /**
     *  获取
     */
    suspend fun fetchCenterChildAcs(
        deviceId: String
    ): BaseResponse<List<Device>> = withContext(Dispatchers.IO) {
        return@withContext fetchCenterChildAcsBlock(this@DeviceRepo, deviceId)
    }

    /**
     * 删除空调回路
     */
    suspend fun DeletefetchCenterChildAcs(deviceId: String) {
        // The child list is read before the transaction starts; a null or empty result deletes
        // nothing, and the deletes inside the transaction either all apply or none do.
        val childDevices = deviceDao.getChildDevicesNotFlow(deviceId)
        db.withTransaction {
            if (!childDevices.isNullOrEmpty()) {
                childDevices.forEach { device ->
                    Log.d("deleteDevice: ", (12).toString())
                    deviceDao.delete(device)
                }
            }
        }

    }

    /**
     * 空调存盘
     */
    suspend fun UpdatefetchCenterACSwitch(deviceId: String, acAction: ACAction) {
        // Room access is moved to the IO dispatcher so callers on the main thread are not blocked.
        withContext(Dispatchers.IO) {
            // The whole ACAction is serialised to JSON and stored against deviceId, replacing the
            // previous action text rather than merging field by field.
            deviceDao.updateByDeviceId(deviceId, Gson().toJson(acAction))
        }

    }

    /**
     * 中央空调开关
     */
    suspend fun setCenterACSwitch(
        gateway: String,
        device: Device,
        centerAcCode: String,
        isOpen: Boolean
    ): BaseResponse<String> = withContext(Dispatchers.IO) {
        return@withContext setCenterACSwitchBlock(
            this@DeviceRepo, isOpen, gateway, device, centerAcCode
        )
    }

    /**
     * 中央空调风速
     */
    suspend fun setCenterACSpeed(
        gateway: String,
        device: Device,
        centerAcCode: String,
        airSpeed: String
    ): BaseResponse<String> = withContext(Dispatchers.IO) {
        return@withContext setCenterACSpeedBlock(
            this@DeviceRepo, airSpeed, gateway, device, centerAcCode
        )
    }

    /**
     * 中央空调温度
     */
    suspend fun setCenterACTemp(
        gateway: String,
        device: Device,
        centerAcCode: String,
        temp: String
    ): BaseResponse<String> = withContext(Dispatchers.IO) {
        return@withContext setCenterACTempBlock(
            this@DeviceRepo, gateway, device, temp, centerAcCode
        )
    }

    /**
     * 中央空调模式
     */
    suspend fun setCenterACMode(
        gateway: String,
        device: Device,
        centerAcCode: String,
        mode: String
    ): BaseResponse<String> = withContext(Dispatchers.IO) {
        return@withContext setCenterACModeBlock(
            this@DeviceRepo, mode, gateway, device, centerAcCode
        )
    }

    /**
     * 灯光 计时
     */
    suspend fun controlLightTime(
        gatewayMac: String,
        device: Device,
        time: String
    ): BaseResponse<String> = withContext(Dispatchers.IO) {
        return@withContext controlLightTimeBlock(this@DeviceRepo, device, gatewayMac, time)
    }

    /**
     * 温湿度范围
     */
    suspend fun controlTempHumSensorRange(
        gateway: Gateway,
        device: Device,
        tempTop: String,
        tempBottom: String,
        humTop: String,
        humBottom: String
    ): BaseResponse<String> = withContext(Dispatchers.IO) {
        val cmd = TempHumiSensorCommand.getInstance().getConfigTempHumRangeCmd(
            gateway.zigbeeMac,
            device.zigbeeMac,
            tempTop,
            tempBottom,
            humTop,
            humBottom
        )

        // 发送协议
        val res =
            deviceApi.cmdSend(gateway.zigbeeMac!!, cmd)

        // The stored thresholds are changed only after the gateway reports success; a failed send
        // leaves device.actions and the database untouched, so the local copy never shows a range
        // the sensor did not accept.
        if (res.success) {
            // When device.actions is null or empty, Gson returns null and a default action is
            // used, so a device with no saved actions still gets the four thresholds written.
            val action = Gson().fromJson(device.actions, TempAndHumSensorAction::class.java)
                ?: TempAndHumSensorAction()
            action.tempAlarmTop = tempTop
            // The bottom values go into the Gorge fields and the top values into the Top fields;
            // swapping these names would store the range inverted.
            action.tempAlarmGorge = tempBottom
            action.humidityAlarmGorge = humBottom
            action.humidityAlarmTop = humTop
            device.actions = Gson().toJson(action)
            modifyDeviceAction(device)
        }
        return@withContext res
    }

    /**
     * 双色温开关
     */
    suspend fun controlDoubleColorTempSwitch(
        gatewayMac: String,
        device: Device,
        open: Boolean
    ): BaseResponse<String> = withContext(Dispatchers.IO) {
        return@withContext controlDoubleColorTempSwitchBlock(this@DeviceRepo, device, open, gatewayMac)
    }

    /**
     * 双色
     */
    suspend fun controlDoubleColorTemp(
        gatewayMac: String,
        device: Device,
        delayTime: Int = 0,
        duration: Int = 0
    ): BaseResponse<String> = withContext(Dispatchers.IO) {
        return@withContext controlDoubleColorTempBlock(this@DeviceRepo, device, gatewayMac)
    }

    /**
     * 调亮度、色温
     */
    suspend fun controlBrightnessColorTemp(
        gatewayMac: String,
        device: Device,
        delayTime: Int = 0,
        duration: Int = 0
    ): BaseResponse<String> = withContext(Dispatchers.IO) {
        return@withContext controlBrightnessColorTempBlock(this@DeviceRepo, gatewayMac, device)
    }
    //区域  end
}
