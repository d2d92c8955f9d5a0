package com.torbenix.gthome.control2

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.TextView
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
import org.robolectric.Shadows.shadowOf
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import pers.dpal.common.util.SPUtil
import java.net.HttpURLConnection
import java.net.URL

/**
 * One logged-in user of this package with a home and a gateway, in the cloud stand-in and in Room, the broker
 * with the gateway stand-in reporting commands back, and devices opened as the device list opens them.
 */
object Stage {
    const val GW = "00158D00C2000001"
    const val GW_ID = "gw-c2"
    val app get() = RuntimeEnvironment.getApplication()
    val db get() = DeviceDatabase.getInstance(app)
    val broker by lazy { MqttHost.startBroker() }
    val cloud: CloudServer by lazy { Cloud.server.also { GatewayReporter.attach(it, broker) } }
    val user: JsonObject by lazy {
        val phone = "13500000201"
        http("api/user/getSmsCode?phoneNumber=$phone")
        http("api/user/register", "account=$phone&password=pw123456&code=${cloud.smsCode(phone)}").getAsJsonObject("dataObject")
    }
    /**
     * The home that registration created for this user, found by its userId.
     */
    val homeId: String by lazy { user["id"].asString.let { id -> cloud.table("homes").values.first { it["userId"].asString == id }["id"].asString } }
    /**
     * MQTT connects once per process, while the subscriptions are renewed on every start.
     */
    private var connected = false

    private fun http(path: String, form: String? = null) = (URL("http://127.0.0.1:${cloud.port()}/$path").openConnection() as HttpURLConnection).run {
        // Setting doOutput makes the connection send the form as a POST; without a form it stays a
        // GET.
        if (form != null) { doOutput = true; outputStream.use { it.write(form.toByteArray()) } }
        inputStream.use { JsonParser.parseString(it.readBytes().decodeToString()).asJsonObject }
    }

    fun json(o: Any): JsonObject = JsonParser.parseString(Gson().toJson(o)).asJsonObject

    /** Logs in, puts the gateway in cloud and Room and connects MQTT to the gateway's topics (once). */
    fun start() {
        // Both lazies are forced here, so the broker and the reporter exist before the gateway is
        // stored.
        broker; cloud
        val gateway = Gateway(id = GW_ID, name = "网关", homeId = homeId, zigbeeMac = GW, defendStatus = "00")
        cloud.table("gateways")[GW_ID] = json(gateway)
        runBlocking(Dispatchers.IO) { db.gatewayDao().insertGateway(gateway) }
        SPUtil.putString(SPUtil.USER_TOKEN, user["token"].asString)
        SPUtil.putString(SPUtil.USER_ID, user["id"].asString)
        SPUtil.putString(SPUtil.HOME_ID, homeId)
        if (!connected) {
            MqttHost.bindMqttService(app)
            MqttManager.getInstance().startConnect()
            // The client field is private, so it is read by reflection to wait for a real
            // connection.
            val client = MqttManager::class.java.getDeclaredField("mqttClient").apply { isAccessible = true }
            assertTrue(Screens.await(10000) { (client.get(MqttManager.getInstance()) as MqttAndroidClient).isConnected })
            connected = true
        }
        // Each time: the index screen of any other test clears every subscription for its own home's gateway.
        MqttManager.getInstance().subscribeTopic(GW)
        MqttManager.getInstance().subscribeTopic(GW + "_Fhwise")
        MqttManager.getInstance().subscribeTopic("zyzn/api/device/$GW/#")
        // The condition never holds, so this is a fixed one-second pause for the subscriptions to
        // settle.
        Screens.await(1000) { false }
    }

    /** A Zigbee device of the gateway, kept by the cloud and in Room, seen just now. */
    fun zigbee(id: String, name: String, mac: String, odIndex: String, deviceType: String, productType: String,
               actions: String? = null, switchState: String = "02", type: Int = 1): Device {
        // Runs on every device creation, so each test gets the gateway, login and subscriptions
        // afresh.
        start()
        val now = System.currentTimeMillis()
        val d = Device(id = id, name = name, gatewayId = GW_ID, homeId = homeId, zigbeeMac = mac, odIndex = odIndex,
            deviceType = deviceType, productType = productType, type = type, switchState = switchState, deviceId = id,
            actions = actions, nowTime = now, switchTime = now, lwbz = 0, imgUrl = "")
        return save(d)
    }

    fun save(d: Device): Device {
        cloud.table("devices")[d.id] = json(d)
        runBlocking(Dispatchers.IO) { db.deviceDao().insert(d) }
        return d
    }

    fun local(id: String): Device? = runBlocking(Dispatchers.IO) { db.deviceDao().getDeviceNotFlow(id) }

    /** Opens the device's control panel as the device list does (its item click). */
    fun open(d: Device): DeviceDetailActivity {
        val intent = Intent(app, DeviceDetailActivity::class.java).putExtra("device", d)
        val a = Robolectric.buildActivity(DeviceDetailActivity::class.java, intent).setup().get()
        Screens.idle(500)
        return a
    }

    /** A finger down at a point of [v], moved to x1 in [steps], then up. */
    private fun drag(v: ViewGroup, x0: Float, y: Float, x1: Float, steps: Int) {
        val t = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0))
        // Moves go in even steps 20 ms apart; for x0 = 10, x1 = 110 and 20 steps, each move
        // advances 5 px.
        for (i in 1..steps) v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20L, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / steps, y, 0))
        // With 0 steps there are no moves and the finger lifts where it went down, 20 ms later,
        // which makes a plain tap.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + steps * 20L + 20, MotionEvent.ACTION_UP, x1, y, 0))
        Screens.idle(500)
    }

    /** Slides a SlideToggleView's block (its last child) to the far end. */
    fun slide(v: ViewGroup) = v.getChildAt(v.childCount - 1).let { drag(v, it.left + it.width / 2f, it.top + it.height / 2f, v.width.toFloat(), 20) }

    /** Taps a list row (the app's lists take row clicks from their own gesture detectors). */
    fun tap(list: ViewGroup, row: Int) = list.getChildAt(row).let { drag(list, it.left + it.width / 2f, it.top + it.height / 2f, it.left + it.width / 2f, 0) }

    fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** A text of the device panel itself (its ids may repeat the title bar's). */
    fun panel(a: Activity, id: Int) = a.findViewById<ViewGroup>(com.torbenix.module_device.R.id.fl_device_detail_container).findViewById<TextView>(id).text.toString()

    /** Waits for the activity [from] starts (after the app's requests) and brings it up. */
    fun nextOf(from: Activity): Activity {
        assertTrue("${from.javaClass.simpleName} started nothing", Screens.await(10000) {
            // Pages started through ARouter show up on the application's shadow and not on the
            // activity's.
            shadowOf(from).peekNextStartedActivity() != null || shadowOf(from.application).peekNextStartedActivity() != null })
        return Screens.next(from).also { Screens.idle(300) }
    }

    /** A dialog fragment shown with [tag] by the activity or one of its fragments. */
    fun dialog(a: AppCompatActivity, tag: String): Fragment {
        Screens.idle(300)
        assertTrue("no dialog $tag", Screens.await(5000) { find(a.supportFragmentManager, tag) != null })
        return find(a.supportFragmentManager, tag)!!
    }

    private fun find(fm: FragmentManager, tag: String): Fragment? =
        fm.fragments.lastOrNull { it.tag == tag && it.isAdded && !it.isRemoving && it.view != null }
            ?: fm.fragments.firstNotNullOfOrNull { find(it.childFragmentManager, tag) }

    /** The device as the cloud keeps it. */
    fun kept(id: String): JsonObject = cloud.table("devices")[id]!!
}
