/*
 * Routes incoming MQTT messages from a Paho client to the rest of the app by matching substrings
 * of the topic, and for some branches substrings of the payload. Most branches wrap the raw
 * payload text in an event object and publish it on the default EventBus. The Wi-Fi MAC,
 * defend-status and lwbz branches parse JSON with Gson and update stored device or gateway records
 * through the ARouter-resolved DeviceService on an IO coroutine. Fhwise and unmatched messages are
 * queued to their message managers. A lost connection hands control back to MqttManager to
 * reconnect.
 */
package com.torbenix.module_mqtt

import com.alibaba.android.arouter.launcher.ARouter
import com.torbenix.module_mqtt.entity.MqttHomeBean
import com.torbenix.module_mqtt.entity.MqttOffNet
import com.torbenix.module_mqtt.entity.MqttWiFiMacBean
import com.torbenix.module_mqtt.entity.MqttWifiAckBean
import com.torbenix.module_mqtt.entity.MqttWifiTimer
import com.torbenix.module_mqtt.msgmanage.FhwiseMsgManager
import com.torbenix.module_mqtt.msgmanage.ZigbeeDeviceMsgManager
import com.torbenix.service_device.deviceaction.ActionBean
import com.torbenix.service_device.service.DeviceService
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers.IO
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.greenrobot.eventbus.EventBus
import pers.dpal.common.event.DeviceAddEvent
import pers.dpal.common.event.DeviceAddStateEvent
import pers.dpal.common.event.GroupDeviceEvent
import pers.dpal.common.event.LinkageDeviceEvent
import pers.dpal.common.event.LockPwdDeviceEvent
import pers.dpal.common.event.RelayDeviceEvent
import pers.dpal.common.event.TimedTaskEvent
import pers.dpal.common.extension.safeLaunch

class MqttCallbackHandler : MqttCallbackExtended {
    val TAG = "--MQTT--"
    override fun connectionLost(cause: Throwable?) {
        Logger.e("Mqtt连接失败：cause: ${cause?.message ?: "未知"}")
        // Reconnection is delegated entirely to MqttManager; this callback keeps no connection
        // state of its own.
        MqttManager.getInstance().startReconnect()
    }

    override fun deliveryComplete(token: IMqttDeliveryToken?) {

    }

    override fun connectComplete(reconnect: Boolean, serverURI: String?) {
    }

    override fun messageArrived(topic: String?, message: MqttMessage?) {
        Logger.d("Mqtt收到消息： topic: $topic message: $message")
        // Branches are tested top to bottom and only the first match runs, so a topic such as
        // "x_60/group" is handled as a device-add event and never as a group event. A null topic
        // throws at the first check.
        when {
            // Topics containing "fx" are consumed with no action, which keeps them away from every
            // later branch, including the fallback.
            topic!!.contains("fx") -> {

            }
            topic.contains("_60") -> {
                EventBus.getDefault().post(DeviceAddEvent(message.toString()))
            }
            topic.contains("_param") -> {
                EventBus.getDefault().post(DeviceAddStateEvent(message.toString()))
            }
            topic.contains("client/cmotor/") -> {
                // The payload keywords are checked in the order ack, timer, mac, so a payload
                // containing both "ack" and "mac" is posted only as a MqttWifiAckBean.
                if (message.toString().contains("ack")) {
                    val mWifiAckBean = Gson().fromJson(
                        message.toString(),
                        MqttWifiAckBean::class.java
                    )
                    EventBus.getDefault().post(mWifiAckBean)
                } else if (message.toString().contains("timer")) {
                    val mWifiController = Gson().fromJson(
                        message.toString(),
                        MqttWifiTimer::class.java
                    )
                    EventBus.getDefault().post(mWifiController)
                } else if (message.toString().contains("mac")) {
                    val bean = Gson().fromJson(message.toString(), MqttWiFiMacBean::class.java)
                    // Posted as sticky, so subscribers that register later still receive the most
                    // recent MAC report.
                    EventBus.getDefault().postSticky(bean)
                    // The database lookup and update run on an IO coroutine rather than on the
                    // MQTT callback thread.
                    CoroutineScope(IO).safeLaunch {
                        val service = ARouter.getInstance().navigation(DeviceService::class.java)
                        val device = service.fetchLocalDeviceWifiMac(bean.mac)
                        device?.switchTime = bean.stamp.toLong()
                        val actionBean = Gson().fromJson(device?.actions, ActionBean::class.java)
                        // Curtain state and version are copied only when the stored actions JSON
                        // parses and contains wifiCurtainInfo; otherwise the actions are
                        // re-serialized unchanged.
                        if (actionBean != null && actionBean.wifiCurtainInfo != null) {
                            actionBean.wifiCurtainInfo.deviceState = bean.deviceState
                            actionBean.wifiCurtainInfo.version = bean.version
                        }
                        device?.actions = Gson().toJson(actionBean)
                        service.updateDevice(device!!)
                    }
                }
            }
            topic.contains("_Fhwise") -> {
                FhwiseMsgManager.instance.addMsg(message.toString())
            }
            topic.contains("_nb") -> {
            }
            topic.contains("/group") -> {
                EventBus.getDefault().post(GroupDeviceEvent(message.toString()))
            }
            topic.contains("/timedTask") -> {
                EventBus.getDefault().post(TimedTaskEvent(message.toString()))
            }
            topic.contains("/linkage") -> {
                // Linkage and relay events are sticky, so the last one stays available to screens
                // that subscribe afterwards.
                EventBus.getDefault().postSticky(LinkageDeviceEvent(message.toString()))
            }
            topic.contains("/lock") -> {
                EventBus.getDefault().post(LockPwdDeviceEvent(message.toString()))
            }
            topic.contains("/relay") -> {
                EventBus.getDefault().postSticky(RelayDeviceEvent(message.toString()))
            }
            // Payload-content checks are reached only when no topic substring above matched.
            message.toString().contains("defendStatus") -> {
                val mBean = Gson().fromJson(message.toString(), MqttHomeBean::class.java)
                // Only the gateway's defendStatus is changed, and nothing is written when no
                // gateway with that id is stored.
                CoroutineScope(IO).safeLaunch {
                    val service = ARouter.getInstance().navigation(DeviceService::class.java)
                    val gateway = service.fetchGateway(mBean.gatewayId)
                    if (gateway != null) {
                        gateway.defendStatus = mBean.defendStatus
                        service.updateGateway(gateway)
                    }
                }
            }
            message.toString().contains("lwbz") -> {
                val service = ARouter.getInstance().navigation(DeviceService::class.java)
                val bean = Gson().fromJson(message.toString(), MqttOffNet::class.java)
                CoroutineScope(IO).safeLaunch {
                    val deviceList = service.fetchLocalDeviceByMac(bean.device_mac)
                    // Every local device sharing the reported MAC gets lwbz set to 1, and all of
                    // them are saved in a single call.
                    deviceList?.forEach { it.lwbz = 1 }
                    if(deviceList != null) {
                        service.saveDevice(*deviceList!!.toTypedArray())
                    }
                }
            }
            else -> {
                // Unmatched messages go to both consumers: the add-state event for listening
                // screens and the Zigbee message queue for processing.
                EventBus.getDefault().post(DeviceAddStateEvent(message.toString()))
                ZigbeeDeviceMsgManager.getInstance().addMsg(message.toString())
            }
        }
    }
}
