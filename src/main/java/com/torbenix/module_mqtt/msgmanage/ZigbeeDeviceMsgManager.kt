/*
 * Parses device status messages that arrive as JSON strings, refreshes the matching gateway's
 * timestamps, and rewrites the local device records that share the message's device MAC before
 * saving them through the device service. addMsg hands each message to handleMsg, which runs it on
 * a single-thread dispatcher while holding a mutex. Messages whose odIndex, deviceType and
 * productType join to one of two fixed codes go to handle0FAA8A09 or handle0FAA8A0A, which spread
 * a list of per-channel switch states over the records. Every other message updates switch state,
 * actions and properties on each matching record.
 */
package com.torbenix.module_mqtt.msgmanage

import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.torbenix.module_mqtt.entity.MqttDeviceMsg
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.DoubleColorTempAction
import com.torbenix.service_device.deviceaction.ZyMbAction
import com.torbenix.service_device.service.DeviceService
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.LinkedList
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import pers.dpal.common.extension.safeLaunch

class ZigbeeDeviceMsgManager {

    companion object {
        /**
         * SYNCHRONIZED lazy creation means several threads calling getInstance at the same moment
         * still share one instance.
         */
        private val INSTANCE: ZigbeeDeviceMsgManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ZigbeeDeviceMsgManager()
        }

        fun getInstance(): ZigbeeDeviceMsgManager = INSTANCE
    }

    /**
     * The service is looked up through ARouter once, when the instance is created.
     */
    val deviceService: DeviceService =
        ARouter.getInstance().navigation(DeviceService::class.java)

    /**
     * 状态消息队列
     */
    val msgQueue = LinkedList<String>()

    /**
     * 正在更新的设备
     */
    val isUpdatingMap = HashMap<String, Device> ()

    private val msgDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    /**
     * The lock is held for the whole handling of one message, so a suspended fetch or save cannot
     * let the next message read the same device rows before this one has saved them.
     */
    private val msgMutex = Mutex()

    /**
     * 添加消息
     */
    fun addMsg(msg: String) {
        // Messages are not queued here; each call launches its handling at once.
        handleMsg(msg)
    }

    private fun handleMsg(msg: String) {
        // Each message is parsed and stored on its own coroutine; they start in arrival order on
        // one thread and hold a shared lock, so messages are saved in the order they arrive.
        safeLaunch(CoroutineScope(msgDispatcher)) {
            msgMutex.withLock {
            val deviceMsg = Gson().fromJson(msg, MqttDeviceMsg::class.java)
            // The gateway is saved before any device handling, so a message from a known gateway
            // refreshes its nowTime and switchTime even when the device part later returns early.
            val gateway = deviceService.fetchLocalGateway(deviceMsg.gatewayMac)
            //说明有网关状态更新，
            if (gateway != null) {
                gateway.nowTime = System.currentTimeMillis()
                gateway.switchTime = System.currentTimeMillis()
                deviceService.saveGateway(gateway)
            }
            // The three fields are joined, so odIndex "0FAA", deviceType "8A" and productType "09"
            // give "0FAA8A09".
            if (TextUtils.equals(
                    "0FAA8A09",
                    deviceMsg.odIndex + deviceMsg.deviceType + deviceMsg.productType
                )
            ) {
                handle0FAA8A09(deviceMsg)
                // withLock is inline, so this return leaves the locked block and the mutex is
                // still released.
                return@safeLaunch
            }
            if (TextUtils.equals(
                    "0FAA8A0A",
                    deviceMsg.odIndex + deviceMsg.deviceType + deviceMsg.productType
                )
            ) {
                handle0FAA8A0A(deviceMsg)
                return@safeLaunch
            }
            // A message without a device MAC only refreshes the gateway.
            if (deviceMsg.deviceMac == null) {
                return@safeLaunch
            }
            // A null or empty result skips device handling, and nothing is saved.
            val localDevice = deviceService.fetchLocalDeviceByMac(deviceMsg.deviceMac)
                ?.takeIf { deviceList -> deviceList.isNotEmpty() }
            localDevice?.also { deviceList ->
                deviceList.forEach { device ->
                    device.switchTime = System.currentTimeMillis()
                    // Every record with this MAC gets a new switchTime and lwbz 0, even when its
                    // product type differs or the message mentions "version".
                    device.lwbz = 0
                    // The raw JSON text is searched, so "version" anywhere in the message,
                    // including inside a value, blocks the state and actions update.
                    if (!msg.contains("version") &&
                        TextUtils.equals(device.productType, deviceMsg.productType)
                    ) {
                        if (deviceMsg.actions.mode.isNullOrEmpty()) {
                            if (!TextUtils.isEmpty(deviceMsg.switchState)) {
                                device.switchState = deviceMsg.switchState
                            }

                        } else {
                            // The comparison is case-sensitive, so only mode exactly "8D" leaves
                            // switchState unchanged.
                            if (!deviceMsg.actions.mode.equals("8D", false) &&
                                !TextUtils.isEmpty(deviceMsg.switchState)
                            ) {
                                device.switchState = deviceMsg.switchState
                            }

                        }

                        deviceMsg.actions?.also {
                            if (!deviceMsg.actions.mode.isNullOrEmpty()) {
                                if (!deviceMsg.actions.mode.equals("8D", false)) {
                                    // For this device kind, an incoming switchState "02" changes
                                    // only that field of the stored actions and keeps the rest;
                                    // any other value replaces the stored actions completely.
                                    if (deviceMsg.odIndex == "0FAA" && deviceMsg.deviceType == "0D" && deviceMsg.productType == "02") {
                                        if (deviceMsg.actions.switchState.equals("02", false)) {
                                            val localAction = Gson().fromJson(device.actions, DoubleColorTempAction::class.java)
                                            localAction.switchState = "02"
                                            device.actions = Gson().toJson(localAction)
                                        } else {
                                            device.actions = Gson().toJson(deviceMsg.actions)
                                        }
                                    } else {
                                        device.actions = Gson().toJson(deviceMsg.actions)
                                    }
                                } else {
                                    // With mode "8D", the stored actions keep all their fields and
                                    // only mode is set.
                                    val localAction = Gson().fromJson(device.actions, DoubleColorTempAction::class.java)
                                    localAction.mode = "8D"
                                    device.actions = Gson().toJson(localAction)
                                }
                            } else {
                                device.actions = Gson().toJson(deviceMsg.actions)
                            }
                            // The stored property is kept when the message carries no props.
                            if (deviceMsg.actions.props != null) {
                                device.property = Gson().toJson(deviceMsg.actions.props)
                            }
                        }
                    }
                }
                // All records are saved together, including those whose state was left unchanged,
                // so their new timestamp and lwbz are stored.
                deviceService.saveDevice(*deviceList.toTypedArray())
            }
            }
        }
    }

    /**
     * 上报多个开关状态，第一个设备之后依次对应各路状态
     */
    private suspend fun handle0FAA8A09(deviceMsg: MqttDeviceMsg) {
        // The first record keeps its state, and record i takes stateList[i - 1]; with three
        // records and ["01", "00"], record 1 gets "01" and record 2 gets "00".
        val localDevice = deviceService.fetchLocalDeviceByMac(deviceMsg.deviceMac)
            ?.takeIf { deviceList -> deviceList.isNotEmpty() }
        localDevice?.also { deviceList ->
            val stateList: List<String?> = Gson().fromJson<List<String?>>(
                deviceMsg.actions.multiSwitchStates!!,
                object : TypeToken<List<String?>?>() {}.type
            )
            for (index in deviceList.indices) {
                deviceList[index].also { device ->
                    if (index > 0) {
                        device.switchState = stateList[index - 1]
                        // The stored actions become a fresh MqttDeviceMsg that holds only the new
                        // switchState.
                        val childMsgObj = MqttDeviceMsg()
                        childMsgObj.switchState = stateList[index - 1]
                        device.actions = Gson().toJson(childMsgObj)
                    }
                    device.switchTime = System.currentTimeMillis()
                    device.lwbz = 0
                }
            }
            deviceService.saveDevice(*deviceList.toTypedArray())
        }
    }

    /**
     * 上报多个开关状态，有场景数时第一个设备不对应开关状态
     */
    private suspend fun handle0FAA8A0A(deviceMsg: MqttDeviceMsg) {
        // Without a MAC there are no records to look up, so the message is dropped after the
        // gateway refresh.
        if (deviceMsg.deviceMac == null) {
            return
        }
        val localDevice = deviceService.fetchLocalDeviceByMac(deviceMsg.deviceMac)
            ?.takeIf { deviceList -> deviceList.isNotEmpty() }
        localDevice?.also { deviceList ->
            val stateList: List<String?> = Gson().fromJson<List<String?>>(
                deviceMsg.actions.multiSwitchStates!!,
                object : TypeToken<List<String?>?>() {}.type
            )
            // Gson returns null for a null property, so the first record then falls back to a
            // default ZyMbAction.
            val actions = Gson().fromJson(deviceList[0]?.property, ZyMbAction::class.java) ?:
            ZyMbAction()

            for (i in deviceList.indices) {
                val device = deviceList[i]
                // With two records and ["01", "00"], a sceneCount of 0 gives record 0 "01" and
                // record 1 "00"; a non-zero count leaves record 0 alone and gives record 1 "01".
                if (actions.sceneCount.toInt() != 0) {
                    if (i > 0) {
                        device.switchState = stateList[i - 1]
                        val childMsgObj = MqttDeviceMsg()
                        childMsgObj.switchState = stateList[i - 1]
                        device.actions = Gson().toJson(childMsgObj)
                    }
                } else {
                    device.switchState = stateList[i]
                    val childMsgObj = MqttDeviceMsg()
                    childMsgObj.switchState = stateList[i]
                    device.actions = Gson().toJson(childMsgObj)
                }
                // Every record gets a new switchTime and lwbz 0, whichever branch ran.
                device.switchTime = System.currentTimeMillis()
                device.lwbz = 0
            }
            deviceService.saveDevice(*deviceList.toTypedArray())
        }
    }
}
