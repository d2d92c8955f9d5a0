package com.torbenix.gthome.control

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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
import com.torbenix.service_home.db.HomeDatabase
import com.torbenix.service_home.db.entity.Home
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
 * The control tests' account: logged in, its home with a gateway in the cloud stand-in and in Room, MQTT connected to
 * the gateway's topics, and the gateway stand-in reporting each command the cloud carries out.
 */
object ControlHost {
    const val GW = "00158D00C7A10001"
    private val app get() = RuntimeEnvironment.getApplication()
    val db get() = DeviceDatabase.getInstance(app)
    /**
     * Touching cloud the first time also starts the broker and attaches the gateway reporter to
     * it, and the object keeps all three for the rest of the run.
     */
    val cloud: CloudServer by lazy { Cloud.server.also { GatewayReporter.attach(it, MqttHost.startBroker()) } }
    /**
     * Registers one account for the whole run. The SMS code has to be requested first, because
     * register then reads the code the cloud recorded for this number.
     */
    private val user: JsonObject by lazy {
        val phone = "13800000131"
        http("api/user/getSmsCode?phoneNumber=$phone")
        http("api/user/register", "account=$phone&password=pw123456&code=${cloud.smsCode(phone)}").getAsJsonObject("dataObject")
    }
    /**
     * Takes the first home owned by the registered user. If the cloud holds none, first throws
     * NoSuchElementException.
     */
    val homeId: String by lazy { user["id"].asString.let { id -> cloud.table("homes").values.first { it["userId"].asString == id }["id"].asString } }
    private val gateway by lazy { Gateway(id = "gw-ctl", name = "网关", homeId = homeId, zigbeeMac = GW, defendStatus = "00") }
    /**
     * Stays true across tests, so only the first loggedIn connects MQTT.
     */
    private var connected = false

    private fun http(path: String, form: String? = null): JsonObject {
        // Reading cloud.port() starts the cloud if nothing has touched it yet.
        val c = URL("http://127.0.0.1:${cloud.port()}/$path").openConnection() as HttpURLConnection
        // A form makes this a POST, with the body written before the response is read.
        if (form != null) { c.doOutput = true; c.outputStream.use { it.write(form.toByteArray()) } }
        // The body must be a JSON object. An HTTP error status makes inputStream throw instead of
        // returning.
        return c.inputStream.use { JsonParser.parseString(it.readBytes().decodeToString()).asJsonObject }
    }

    /** A Zigbee device of the home (od = odIndex + deviceType + productType), kept in the cloud and in Room. */
    fun device(mac: String, od: String, name: String, actions: String? = null, property: String? = null, productType: String = od.substring(6)) =
        keep(Device(id = "ctl-$mac-$productType", name = name, imgUrl = "icon_device", gatewayId = gateway.id, homeId = homeId, zigbeeMac = mac, odIndex = od.substring(0, 4),
            deviceType = od.substring(4, 6), productType = productType, type = 1, switchState = "02", actions = actions, property = property,
            deviceId = "ctl-$mac", nowTime = System.currentTimeMillis(), switchTime = System.currentTimeMillis()))

    /** Keeps the device (and the home's gateway) in the cloud stand-in and in Room, as the device list's refresh does. */
    fun keep(d: Device): Device {
        // The gateway is rewritten on every call, so it exists in both stores before any of its
        // devices.
        cloud.table("gateways")[gateway.id] = JsonParser.parseString(Gson().toJson(gateway)).asJsonObject
        cloud.table("devices")[d.id] = JsonParser.parseString(Gson().toJson(d)).asJsonObject
        // runBlocking makes the Room rows exist by the time keep returns.
        runBlocking(Dispatchers.IO) { db.gatewayDao().insertGateway(gateway); db.deviceDao().insert(d) }
        return d
    }

    /** Token and home in SP, the home in home.db (as the main screen keeps them); MQTT connected once and subscribed as IndexFragment does. */
    fun loggedIn() {
        SPUtil.putString(SPUtil.USER_TOKEN, user["token"].asString)
        SPUtil.putString(SPUtil.USER_ID, user["id"].asString)
        SPUtil.putString(SPUtil.HOME_ID, homeId)
        // Each time: another account's home list, kept in step by other tests, replaces the homes in home.db.
        val home = Gson().fromJson(cloud.table("homes")[homeId], Home::class.java)
        runBlocking(Dispatchers.IO) { HomeDatabase.getInstance(app).homeDao().insertHomes(home) }
        if (!connected) {
            MqttHost.bindMqttService(app)
            MqttManager.getInstance().startConnect()
            // Reads the private field mqttClient by name, so renaming that field breaks this line.
            val client = MqttManager::class.java.getDeclaredField("mqttClient").apply { isAccessible = true }
            // The test fails unless the client reports connected within 10 s.
            assertTrue(Screens.await(10000) { (client.get(MqttManager.getInstance()) as MqttAndroidClient).isConnected })
            connected = true
        }
        // Each time: the index screen of any other test clears every subscription for its own home's gateway.
        MqttManager.getInstance().subscribeTopic(GW)
        MqttManager.getInstance().subscribeTopic("zyzn/api/device/$GW/#")
        // The condition never holds, so this is a fixed pause of the full timeout.
        Screens.await(1000) { false }
    }

    /** Opens the device's screen as the device list does, and waits until its panel shows the device (as a user would). */
    fun open(d: Device): Activity {
        loggedIn()
        val a = Robolectric.buildActivity(DeviceDetailActivity::class.java, Intent(app, DeviceDetailActivity::class.java).putExtra("device", d)).setup().get()
        // If the screen has no tv_device_name, the elvis gives true and the wait ends at once.
        Screens.await(3000) { a.findViewById<TextView>(a.resources.getIdentifier("tv_device_name", "id", a.packageName))?.text?.isNotEmpty() ?: true }
        Screens.idle(500)
        return a
    }

    fun inRoom(id: String): Device = runBlocking(Dispatchers.IO) { db.deviceDao().getDeviceNotFlow(id) }
    /**
     * Throws if the device is missing from the cloud table, for example after it was deleted.
     */
    fun inCloud(id: String): JsonObject = cloud.table("devices")[id]!!
    fun click(v: View) { v.performClick(); Screens.idle(200) }

    /** A finger on [v] at each point in turn: down, moves, up. */
    private fun touch(v: View, y: Float, vararg xs: Float) {
        // Every event shares down time t and comes 50 ms after the one before. Three points give a
        // down at t, a move at t+50 and an up at t+100. A single point sends only a down.
        val t = SystemClock.uptimeMillis()
        xs.forEachIndexed { i, x ->
            val act = if (i == 0) MotionEvent.ACTION_DOWN else if (i == xs.size - 1) MotionEvent.ACTION_UP else MotionEvent.ACTION_MOVE
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50L, act, x, y, 0))
        }
        Screens.idle(300)
    }

    /** Drags a horizontal bar from its left edge to [fraction] of its width. */
    fun slide(v: View, fraction: Float) = touch(v, v.height / 2f, 1f, v.width * fraction, v.width * fraction)

    /** Taps a list's row (the app's lists read taps with a gesture detector). */
    fun tapItem(list: RecyclerView, position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView.let {
        // The events go to the list, whose gesture detector reads them. The row's top and left are
        // already in the list's coordinates. A down and an up at the same centre count as a tap.
        touch(list, it.top + it.height / 2f, it.left + it.width / 2f, it.left + it.width / 2f)
    }

    fun <T : View> Activity.view(name: String): T =
        findViewById(resources.getIdentifier(name, "id", packageName)) ?: error("no #$name on ${Screens.describe(this)}")

    /** The fragment the screen (or any fragment of it) shows under [tag], such as a dialog a page opened. */
    fun shown(fm: androidx.fragment.app.FragmentManager, tag: String): androidx.fragment.app.Fragment? =
        fm.findFragmentByTag(tag) ?: fm.fragments.firstNotNullOfOrNull { shown(it.childFragmentManager, tag) }
}
