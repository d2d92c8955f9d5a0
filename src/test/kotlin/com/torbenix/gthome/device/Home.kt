package com.torbenix.gthome.device

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.torbenix.gthome.host.Cloud
import com.torbenix.gthome.host.MqttHost
import com.torbenix.gthome.host.Screens
import com.torbenix.module_mqtt.MqttManager
import org.eclipse.paho.android.service.MqttAndroidClient
import org.robolectric.Shadows.shadowOf
import com.torbenix.module_user.repo.UserRepo
import com.torbenix.service_device.db.DeviceDatabase
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.Gateway
import com.torbenix.service_home.db.HomeDatabase
import com.torbenix.service_home.db.entity.Room
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import pers.dpal.common.util.SPUtil

/** A logged-in account (its own phone number) whose current home has one room, in the cloud stand-in and in Room. */
class Home(phone: String) {
    val app = RuntimeEnvironment.getApplication()
    val cloud = Cloud.server
    val id = "home-$phone"
    val room = Room("room-$phone", id, "客厅", "", 0, 0, 0)
    val devices get() = DeviceDatabase.getInstance(app)

    init {
        Cloud.account(phone, "pw$phone")
        cloud.table("homes")[id] = JsonObject().apply { addProperty("id", id); addProperty("name", "家"); addProperty("userId", phone) }
        cloud.table("rooms")[room.id] = json(room)
        runBlocking { UserRepo.INSTANCE.login("", 2, "pw$phone", phone, "", 0) }
        SPUtil.putString(SPUtil.HOME_ID, id)
        runBlocking(Dispatchers.IO) { HomeDatabase.getInstance(app).roomDao().insertRooms(room) }
    }

    /** A gateway of this home, kept by the cloud and in Room. */
    fun gateway(mac: String) = Gateway("gw-$mac", name = "网关", homeId = id, zigbeeMac = mac, wifiIp = "127.0.0.1", wifiMac = "C89346000001", imgUrl = "http://www.img.devicecloud.example/devices/gateway/gateway.png",
        nowTime = System.currentTimeMillis()).also {
        cloud.table("gateways")[it.id] = json(it)
        runBlocking(Dispatchers.IO) { devices.gatewayDao().insertGateway(it) }
    }

    /** A Zigbee device of the gateway in this home's room, kept by the cloud and in Room. */
    fun device(gw: Gateway, mac: String, name: String, od: String = "0FAA0502", actions: String? = null) = Device("dev-$mac", name = name, gatewayId = gw.id, actions = actions,
        roomId = room.id, roomName = room.name, homeId = id, zigbeeMac = mac, odIndex = od.take(4), deviceType = od.substring(4, 6),
        productType = od.substring(6), type = 1, switchState = "02", nowTime = 1000, switchTime = 1000, lwbz = 0).also {
        cloud.table("devices")[it.id] = json(it)
        runBlocking(Dispatchers.IO) { devices.deviceDao().insert(it) }
    }

    /** Whether the cloud logged a command for the gateway (and device) whose text holds [content]. */
    fun sent(gatewayMac: String?, deviceMac: String? = null, content: String = "") = cloud.table("deviceLogs").values.any { l ->
        (gatewayMac == null || s(l, "gatewayMac") == gatewayMac) && (deviceMac == null || s(l, "deviceMac") == deviceMac) && s(l, "content").orEmpty().contains(content)
    }

    fun local(id: String) = runBlocking(Dispatchers.IO) { devices.deviceDao().getDeviceNotFlow(id) }

    companion object {
        fun s(o: JsonObject, k: String): String? = o[k]?.takeUnless { it.isJsonNull }?.asString
        fun json(o: Any): JsonObject = JsonParser.parseString(Gson().toJson(o)).asJsonObject
    }
}

/** What a person does on screen: tap a list row (the lists read taps as gestures), find texts. */
object Touch {
    fun view(activity: Activity, text: String): TextView = find(activity.window.decorView, text) ?: error("no \"$text\" on ${activity.javaClass.simpleName}")

    private fun find(v: View, text: String): TextView? {
        if (!v.isShown) return null
        if (v is TextView && v.text.toString() == text) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Taps the list row showing [text] where the list takes taps as gestures. */
    fun row(activity: Activity, text: String) {
        var item: View = view(activity, text)
        while (item.parent !is RecyclerView) item = item.parent as View
        val rv = item.parent as RecyclerView
        val x = (item.left + item.right) / 2f
        val y = (item.top + item.bottom) / 2f
        val t = SystemClock.uptimeMillis()
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0))
    }

    /** Waits for the activity [from] starts next and opens it. */
    fun next(from: Activity, millis: Long = 10000): Activity {
        Screens.await(millis) { shadowOf(from).peekNextStartedActivity() != null || shadowOf(from.application).peekNextStartedActivity() != null }
        return Screens.next(from)
    }
}

/** The broker, Paho's service and the app's MQTT connection, as MqttTest sets them up. */
object Mqtt {
    fun connect() {
        MqttHost.startBroker()
        MqttHost.bindMqttService(RuntimeEnvironment.getApplication())
        MqttManager.getInstance().startConnect()
        val client = MqttManager::class.java.getDeclaredField("mqttClient").apply { isAccessible = true }
        check(Screens.await(10000) { (client.get(MqttManager.getInstance()) as MqttAndroidClient?)?.isConnected == true }) { "MQTT not connected" }
    }

    /** Publishes as the gateway would, once the app's subscriptions have settled. */
    fun publish(topic: String, message: String) {
        Screens.await(1000) { false }
        val pub = ProcessBuilder("mosquitto_pub", "-p", System.getProperty("gthome.mqtt.port"), "-q", "1", "-t", topic, "-m", message).start()
        check(pub.waitFor() == 0)
    }
}
