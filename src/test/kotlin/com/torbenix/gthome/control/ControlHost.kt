package com.torbenix.gthome.control

import android.app.Activity
import android.content.Intent
import android.view.View
import cloud.CloudServer
import cloud.GatewayReporter
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.torbenix.gthome.host.Cloud
import com.torbenix.gthome.host.MqttHost
import com.torbenix.gthome.host.Screens
import com.torbenix.module_device.ui.devicedetail.DeviceDetailActivity
import com.torbenix.module_mqtt.MqttManager
import com.torbenix.service_device.db.DeviceDatabase
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.Gateway
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.eclipse.paho.android.service.MqttAndroidClient
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import pers.dpal.common.util.SPUtil
import java.net.HttpURLConnection
import java.net.URL

/**
 * One account of the control tests, logged in, with a gateway in the cloud stand-in and Room, MQTT connected and
 * subscribed to the gateway's topic, and the gateway stand-in reporting each command the cloud applies.
 */
object ControlHost {
    const val GW = "00158D00C7A10001"
    private val app get() = RuntimeEnvironment.getApplication()
    val db get() = DeviceDatabase.getInstance(app)

    val cloud: CloudServer by lazy { Cloud.server.also { GatewayReporter.attach(it, MqttHost.startBroker()) } }
    private val user: JsonObject by lazy {
        val phone = "13800000131"
        http("GET", "api/user/getSmsCode?phoneNumber=$phone")
        http("POST", "api/user/register", "account=$phone&password=pw123456&code=${cloud.smsCode(phone)}").getAsJsonObject("dataObject")
    }
    val homeId: String by lazy { user["id"].asString.let { id -> cloud.table("homes").values.first { it["userId"].asString == id }["id"].asString } }
    private val gateway by lazy { Gateway(id = "gw-ctl", name = "网关", homeId = homeId, zigbeeMac = GW, defendStatus = "00") }
    private var connected = false

    private fun http(method: String, path: String, form: String? = null): JsonObject {
        val c = URL("http://127.0.0.1:${cloud.port()}/$path").openConnection() as HttpURLConnection
        c.requestMethod = method
        if (form != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            c.outputStream.use { it.write(form.toByteArray()) }
        }
        return c.inputStream.use { JsonParser.parseString(it.readBytes().decodeToString()).asJsonObject }
    }

    private fun json(o: Any) = JsonParser.parseString(Gson().toJson(o)).asJsonObject

    /** A Zigbee device of the home (od = odIndex+deviceType+productType), kept in the cloud and in Room. */
    fun device(mac: String, od: String, name: String, switchState: String = "02", actions: String? = null, property: String? = null,
               productType: String = od.substring(6)): Device {
        cloud
        val now = System.currentTimeMillis()
        val d = Device(id = "ctl-$mac-$productType", name = name, gatewayId = gateway.id, homeId = homeId, zigbeeMac = mac,
            odIndex = od.substring(0, 4), deviceType = od.substring(4, 6), productType = productType, type = 1,
            switchState = switchState, actions = actions, property = property, deviceId = "ctl-$mac", nowTime = now, switchTime = now)
        return keep(d)
    }

    /** Keeps the device (and the home's gateway) in the cloud stand-in and in Room, as after the device list's refresh. */
    fun keep(d: Device): Device {
        cloud.table("gateways")[gateway.id] = json(gateway)
        cloud.table("devices")[d.id] = json(d)
        runBlocking(Dispatchers.IO) { db.gatewayDao().insertGateway(gateway); db.deviceDao().insert(d) }
        return d
    }

    /** Logs in (token in SP) and connects MQTT, subscribed to the gateway's topic, once. */
    fun loggedIn() {
        cloud
        SPUtil.putString(SPUtil.USER_TOKEN, user["token"].asString)
        SPUtil.putString(SPUtil.USER_ID, user["id"].asString)
        SPUtil.putString(SPUtil.HOME_ID, homeId)
        if (connected) return
        org.robolectric.shadows.ShadowLog.stream = System.out
        val home = Gson().fromJson(cloud.table("homes")[homeId], com.torbenix.service_home.db.entity.Home::class.java)
        runBlocking(Dispatchers.IO) { com.torbenix.service_home.db.HomeDatabase.getInstance(app).homeDao().insertHomes(home) } // as the main screen keeps it
        MqttHost.bindMqttService(app)
        MqttManager.getInstance().startConnect()
        val client = MqttManager::class.java.getDeclaredField("mqttClient").apply { isAccessible = true }
        assertTrue(Screens.await(10000) { (client.get(MqttManager.getInstance()) as MqttAndroidClient).isConnected })
        MqttManager.getInstance().subscribeTopic(GW) // what IndexFragment subscribes for the home's gateway
        MqttManager.getInstance().subscribeTopic("zyzn/api/device/$GW/#")
        Screens.await(1000) { false }
        connected = true
    }

    /** Opens the device's screen as the device list does: DeviceDetailActivity with the device. */
    fun open(d: Device, cls: Class<out Activity> = DeviceDetailActivity::class.java): Activity {
        loggedIn()
        val intent = Intent(app, cls).putExtra("device", d).putExtra("devicename", d.name)
        return Robolectric.buildActivity(cls, intent).setup().get().also { a ->
            // The device's own panel shows its name once the screen has read the device (what a user waits for).
            Screens.await(3000) { a.findViewById<android.widget.TextView>(a.resources.getIdentifier("tv_device_name", "id", a.packageName))?.text?.isNotEmpty() ?: true }
            Screens.idle(500)
        }
    }

    fun inRoom(id: String): Device = runBlocking(Dispatchers.IO) { db.deviceDao().getDeviceNotFlow(id) }

    fun inCloud(id: String): JsonObject = cloud.table("devices")[id]!!

    /** Clicks a view as a user would (on the main thread, then lets the app's work run). */
    fun click(v: View) { v.performClick(); Screens.idle(200) }

    /** Drags a horizontal bar from its left edge to [fraction] of its width and lets go, as a finger would. */
    fun slide(v: View, fraction: Float) {
        val t = android.os.SystemClock.uptimeMillis()
        val x = v.width * fraction
        for ((i, act) in listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP).withIndex())
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 50L, act, if (i == 0) 1f else x, v.height / 2f, 0))
        Screens.idle(200)
    }

    /** Taps the list's item at [position] as a finger would (the app's lists read taps with a gesture detector). */
    fun tapItem(list: androidx.recyclerview.widget.RecyclerView, position: Int) {
        val item = list.findViewHolderForAdapterPosition(position)!!.itemView
        val t = android.os.SystemClock.uptimeMillis()
        val x = item.left + item.width / 2f; val y = item.top + item.height / 2f
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0))
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0))
        Screens.idle(300)
    }

    fun <T : View> Activity.view(name: String): T =
        findViewById(resources.getIdentifier(name, "id", packageName)) ?: error("no #$name on ${Screens.describe(this)}")
}
