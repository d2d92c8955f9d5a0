/*
 * Keeps one MQTT connection to a broker whose host and port come from system properties, using the
 * device's Android ID as the client id. The init block registers the callback handler and a
 * network observer that calls startConnect whenever the network returns while disconnected.
 * Connect failures lead to startReconnect, which runs one coroutine of five attempts one second
 * apart, then attempts every 20 seconds until connected. On success that job is cancelled, the
 * counter reset and every recorded topic subscribed again. Subscribe and publish errors also start
 * reconnection.
 */
package com.torbenix.module_mqtt

import android.content.Context
import android.provider.Settings
import com.orhanobut.logger.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import org.eclipse.paho.android.service.MqttAndroidClient
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import pers.dpal.common.app.AppHelper
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.network.NetState
import pers.dpal.common.util.network.NetWorkMonitor

class MqttManager(val context: Context) {
    val TAG = "--MQTT--"
    private var reconnectCount = 0 //连续重连次数
    val MQTT_QUALITY_OF_SERVICE = 1
    private val host:String = System.getProperty("gthome.mqtt.host", "mqtt.broker.example")
    private val port:Int = Integer.getInteger("gthome.mqtt.port", 1883)


    //主题历史记录，用于重新连接后再次订阅这些主题
    private val topicHistories = ArrayList<String>()


    private val MAX_RECONNECT_COUNT = 5 //最大连续重连次数



    val mqttCallbackHandler = MqttCallbackHandler()

    /**
     * The Android ID doubles as the MQTT client id, so it stays the same across app restarts on
     * one device.
     */
    private var clientId: String = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    private val mqttClient: MqttAndroidClient = MqttAndroidClient(context, "tcp://$host:$port", clientId)

    private val mqttConnectOptions = MqttConnectOptions()

    /**
     * Read outside the lock in startReconnect's first check, so writes from other threads must be
     * visible there.
     */
    @Volatile
    var reconnectJob: Job? = null //重新连接的协程

    init {
        mqttClient.setCallback(mqttCallbackHandler)

        mqttConnectOptions.isCleanSession = true
        mqttConnectOptions.connectionTimeout = 10
        mqttConnectOptions.keepAliveInterval = 20
        // The library's own reconnect is off; retries come only from startReconnect and the
        // network observer.
        mqttConnectOptions.isAutomaticReconnect = false

        // Any state other than NONE counts as a restored network.
        NetWorkMonitor.INSTANCE.addObservables(false) { state ->
            if (state != NetState.NONE && !mqttClient.isConnected) {
                Logger.d("恢复网络，Mqtt开始连接： uri: tcp://$host:$port")
                startConnect()
            }
        }
    }

    //连接结果Listener
    private val mqttActionListener = object : IMqttActionListener {
        override fun onSuccess(asyncActionToken: IMqttToken?) {
            Logger.d("Mqtt连接成功： uri: tcp://$host:$port")
            Logger.d("Mqtt进行topic历史记录的订阅")
            // Clearing the job lets a later failure start a fresh retry cycle, and resetting the
            // count restores the fast one-second phase.
            reconnectJob?.cancel()
            reconnectJob = null
            reconnectCount = 0
            topicHistories.forEach {
                subscribeTopic(it)
            }

        }

        override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
            Logger.e("Mqtt连接失败： uri: tcp://$host:$port cause: ${exception?.message ?: "未知"}")
            startReconnect()
        }
    }

    //开始/重开连接，也可以用来开始连接
    public fun startConnect() {
        // connect is asynchronous; its outcome arrives at mqttActionListener, and this catch only
        // handles errors thrown synchronously.
        CoroutineScope(Dispatchers.IO).safeLaunch {
            try {
                Logger.d("Mqtt开始连接： uri: tcp://$host:$port")
                mqttClient.connect(mqttConnectOptions, null, mqttActionListener)
            } catch(e: Exception) {
                Logger.e("Mqtt连接失败： uri: tcp://$host:$port cause: ${e.message ?: "未知"}")
                if(reconnectCount < MAX_RECONNECT_COUNT) {
                    startReconnect()
                }
            }
        }
    }

    //开启快速重连，先每1s重连直到MAX_RECONNECT_COUNT次；若仍未连接则每20s不断重连
    public fun startReconnect() {
        // Double-checked: the unlocked test avoids the lock in the common case, and the locked one
        // stops two threads from both launching a job.
        if (reconnectJob != null) return
        synchronized(MqttManager::class.java) {
            if (reconnectJob != null) return
            reconnectJob = CoroutineScope(Dispatchers.Default).safeLaunch {
                // From a count of 0 this loops five times, waiting 1s before each connect, so the
                // count ends at 5. Failures during the loop call startReconnect, which returns at
                // once because this job is set.
                while (reconnectCount < MAX_RECONNECT_COUNT) {
                    reconnectCount++
                    delay(1 * 1000)
                    Logger.e("Mqtt开始第${reconnectCount}次重连： uri: tcp://$host:$port")
                    startConnect()
                }
                Logger.e("Mqtt快速重连失败： uri: tcp://$host:$port 接下来 20s尝试一次连接")
                // The count keeps rising past 5 here, and the loop exits only once isConnected is
                // true.
                while (!mqttClient.isConnected) {
                    reconnectCount++
                    Logger.e("Mqtt开始第${reconnectCount}次重连： uri: tcp://$host:$port")
                    delay(20 * 1000)
                    startConnect()
                }
            }
        }
    }

    fun subscribeTopic(topic: String) {
        // Topics are recorded even while offline and replayed by onSuccess after connecting; the
        // contains check keeps duplicates out.
        if (!topicHistories.contains(topic)) topicHistories.add(topic)//添加到历史订阅记录
        if (mqttClient.isConnected == false) {//如果未连接
            return
        }
        try {
            Logger.d("Mqtt开始订阅主题： topic: $topic")
            mqttClient.subscribe(topic, MQTT_QUALITY_OF_SERVICE)
        } catch (e: Exception) {
            Logger.e("Mqtt订阅主题时错误： topic: $topic" + " cause: ${e.message ?: "未知"}")
            startReconnect()
        }
    }

    fun unSubscribeTopic(topic: String) {
        try {
            Logger.d("Mqtt取消订阅主题：" + topic)
            mqttClient.unsubscribe(topic)
            // The topic stays in the history if unsubscribe throws, so it will still be
            // resubscribed on reconnect.
            topicHistories.remove(topic)
        } catch (e: Exception) {
            Logger.e("Mqtt取消订阅主题时发生错误: topic: $topic cause: ${e.message ?: ""}")

        }
    }



    public fun clearSubscribe() {
        try {
            Logger.d("Mqtt取消所有订阅")
            // The whole recorded list is unsubscribed in one call, and the history is emptied only
            // if that call succeeds.
            mqttClient.unsubscribe(topicHistories.toTypedArray())
            topicHistories.clear()
        } catch (e: Exception) {
            Logger.e("Mqtt取消所有订阅时发生错误 cause: ${e.message ?: ""}")
        }
    }


    fun publishMessage(topic: String, message: String) {
        // Kotlin's toByteArray encodes as UTF-8; sent with the default QoS of 1.
        publishMessage(topic, MQTT_QUALITY_OF_SERVICE, message.toByteArray())
    }

    fun publishMessage(topic: String, qos: Int, payload: ByteArray) {
        try {
            Logger.d("Mqtt发布消息： $topic  message: ${String(payload)}")
            // The last argument is the retained flag, so the broker does not keep this message for
            // later subscribers.
            mqttClient.publish(topic, payload, qos, false)
        } catch (e: Exception) {
            Logger.e("Mqtt取消所有订阅时发生错误 cause: ${e.message ?: ""}")
            startReconnect()
        }
    }

    companion object {
        /**
         * Built on first access using the application context from AppHelper.
         */
        private val INSTANCE: MqttManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            MqttManager(AppHelper.getContext())
        }

        /**
         * Renaming the getter keeps it from clashing with the getInstance() function on the JVM.
         */
        @get:JvmName("obtainInstance")
        val instance: MqttManager
            get() = INSTANCE

        /** The shared manager; same as [instance]. */
        fun getInstance(): MqttManager = INSTANCE
    }
}
