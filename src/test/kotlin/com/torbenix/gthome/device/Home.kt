package com.torbenix.gthome.device

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.torbenix.gthome.host.Cloud
import com.torbenix.gthome.host.MqttHost
import com.torbenix.gthome.host.Screens
import com.torbenix.module_mqtt.MqttManager
import com.torbenix.module_user.repo.UserRepo
import com.torbenix.service_device.db.DeviceDatabase
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.Gateway
import com.torbenix.service_home.db.HomeDatabase
import com.torbenix.service_home.db.entity.Room
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.eclipse.paho.android.service.MqttAndroidClient
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import pers.dpal.common.util.SPUtil

/** A logged-in account (its own phone number) whose current home has one room, in the cloud stand-in and in Room. */
class Home(phone: String) {
    val app = RuntimeEnvironment.getApplication()
    val cloud = Cloud.server
    val id = "home-$phone"
    val room = Room("room-$phone", id, "客厅", "", 0, 0, 0)
    val db get() = DeviceDatabase.getInstance(app)

    /**
     * The account, home and room go into the cloud first, so the login and the home choice can
     * find them.
     */
    init {
        Cloud.account(phone, "pw$phone")
        cloud.table("homes")[id] = JsonObject().apply { addProperty("id", id); addProperty("name", "家$phone"); addProperty("userId", phone) }
        cloud.table("rooms")[room.id] = json(room)
        runBlocking { UserRepo.INSTANCE.login("", 2, "pw$phone", phone, "", 0) }
        // Makes this home the current one for the screens under test.
        SPUtil.putString(SPUtil.HOME_ID, id)
        rooms(room)
    }

    fun rooms(vararg r: Room) = runBlocking(Dispatchers.IO) { HomeDatabase.getInstance(app).roomDao().insertRooms(*r) }

    /** A gateway of this home; one with a [version] (software and hardware) of 108 and 2111 or later keeps timed tasks. */
    fun gateway(mac: String, version: String? = null) = Gateway("gw-$mac", "网关", id, mac, "C89346000001", "127.0.0.1", imgUrl = "http://www.img.devicecloud.example/gw.png",
        hardwareVersionNumber = version, softwareVersionNumber = version)
        .also { cloud.table("gateways")[it.id] = json(it); runBlocking(Dispatchers.IO) { db.gatewayDao().insertGateway(it) } }

    /** A Zigbee device of the gateway in this home's room (od = odIndex + deviceType + productType), online. */
    fun device(gw: Gateway, mac: String, name: String, od: String = "0FAA0502", actions: String? = null, roomId: String? = room.id) =
        Device("dev-$mac", name, gw.id, roomId, id, mac, od.take(4), od.substring(4, 6), od.substring(6), type = 1, switchState = "02",
            actions = actions, lwbz = 0, roomName = room.name).also { cloud.table("devices")[it.id] = json(it); runBlocking(Dispatchers.IO) { db.deviceDao().insert(it) } }

    /** Whether the cloud logged a command for the gateway (and device) whose text holds [content]. */
    fun sent(gatewayMac: String?, deviceMac: String? = null, content: String = "") = cloud.table("deviceLogs").values.any {
        // A null deviceMac matches any device. The default empty content matches every logged
        // command, and a log with no content counts as empty.
        s(it, "gatewayMac") == gatewayMac && (deviceMac == null || s(it, "deviceMac") == deviceMac) && s(it, "content").orEmpty().contains(content)
    }

    /** The one record of the cloud's table whose field [k] is [v]. */
    fun row(table: String, k: String, v: String) = cloud.table(table).values.single { s(it, k) == v }

    fun local(id: String): Device? = runBlocking(Dispatchers.IO) { db.deviceDao().getDeviceNotFlow(id) }

    companion object {
        /**
         * A missing field and a JSON null both give null.
         */
        fun s(o: JsonObject, k: String): String? = o[k]?.takeUnless { it.isJsonNull }?.asString
        /**
         * Round-trips through Gson so the cloud record uses the entity's own field names.
         */
        fun json(o: Any): JsonObject = JsonParser.parseString(Gson().toJson(o)).asJsonObject
    }
}

/**
 * String extras go in as strings. Any other value must be Parcelable, or the cast throws. setup()
 * runs the activity up to resumed.
 */
fun <T : Activity> open(cls: Class<T>, vararg extras: Pair<String, Any>): T = Robolectric.buildActivity(cls,
    Intent(RuntimeEnvironment.getApplication(), cls).apply { for ((k, v) in extras) if (v is String) putExtra(k, v) else putExtra(k, v as Parcelable) }).setup().get()

fun Activity.tap(id: Int) = findViewById<View>(id).performClick()
fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
fun Activity.shows(vararg texts: String) = Screens.texts(this).containsAll(texts.toList())
fun toast(): String? = ShadowToast.getTextOfLatestToast()

/** Taps the list row showing [text] (the lists take taps as gestures). */
fun Activity.row(text: String) {
    // Depth first, skipping views that are not shown, so a hidden copy of the text is never
    // tapped.
    fun find(v: View): View? = if (!v.isShown) null else if (v is TextView && v.text.toString() == text) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
    var item = find(window.decorView) ?: error("no \"$text\"")
    // Climbs to the RecyclerView's direct child, which is the row.
    while (item.parent !is RecyclerView) item = item.parent as View
    val t = SystemClock.uptimeMillis()
    // Down and up at the same instant, at the row's centre in the list's coordinates, so the
    // list's touch handling sees one tap.
    for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
        (item.parent as View).dispatchTouchEvent(MotionEvent.obtain(t, t, action, (item.left + item.right) / 2f, (item.top + item.bottom) / 2f, 0))
}

/** Waits for the activity this one starts next and opens it. */
fun Activity.next(): Activity {
    Screens.await(10000) { shadowOf(this).peekNextStartedActivity() != null }
    return Screens.next(this)
}

/** The app's MQTT connection to the test broker, and publishing as the gateway does. */
object Mqtt {
    fun connect() {
        MqttHost.bindMqttService(RuntimeEnvironment.getApplication())
        MqttManager.getInstance().startConnect()
        // Reads the private client to learn whether the connection is up. A failed connect throws
        // "MQTT not connected" after 10 s.
        val client = MqttManager::class.java.getDeclaredField("mqttClient").apply { isAccessible = true }
        check(Screens.await(10000) { (client.get(MqttManager.getInstance()) as MqttAndroidClient).isConnected }) { "MQTT not connected" }
    }

    fun publish(topic: String, message: String) {
        // The condition never holds, so this always waits the full second.
        Screens.await(1000) { false } // the app's subscriptions settle
        // Publishes as the gateway would, at QoS 1, to the broker on the port held in
        // gthome.mqtt.port. A nonzero exit fails the check.
        check(ProcessBuilder("mosquitto_pub", "-p", System.getProperty("gthome.mqtt.port"), "-q", "1", "-t", topic, "-m", message).start().waitFor() == 0)
    }
}
