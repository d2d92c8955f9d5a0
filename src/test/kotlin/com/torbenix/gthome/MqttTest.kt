/*
 * Runs the app's MQTT path against a local broker and cloud server. The companion lazily starts
 * the broker, then the cloud with a GatewayReporter attached to both, then a registered user whose
 * home id is looked up in the cloud's tables; all of these are shared by the class's tests.
 * startLoggedIn puts a gateway and a switch panel into both the cloud and Room, stores the session
 * in SPUtil, starts MqttManager and subscribes to the gateway topic. Each test then checks that a
 * report changes the panel's switchState in Room.
 */
package com.torbenix.gthome

import android.app.Application
import org.robolectric.RuntimeEnvironment
import cloud.CloudServer
import cloud.GatewayReporter
import com.torbenix.gthome.host.Cloud
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.torbenix.gthome.host.MqttHost
import com.torbenix.gthome.host.Screens
import com.torbenix.module_device.repo.DeviceRepo
import com.torbenix.module_mqtt.MqttManager
import com.torbenix.service_device.db.DeviceDatabase
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.Gateway
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.eclipse.paho.android.service.MqttAndroidClient
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pers.dpal.common.event.DeviceAddStateEvent
import pers.dpal.common.util.SPUtil
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList

/** Gateway reports reach the app through the broker on the gateway's topic, which the app subscribes to. */
@RunWith(RobolectricTestRunner::class)
class MqttTest {
    companion object {
        const val GW = "00158D0000AA0001"
        // The broker, the cloud and one account with a gateway and a one-way switch panel per test, shared by the tests of this class
        // (MqttManager and the Retrofit clients are process-wide singletons).
        val broker by lazy { MqttHost.startBroker() }
        /**
         * Reading cloud forces broker first, so the reporter is attached before any client
         * connects.
         */
        val cloud: CloudServer by lazy { Cloud.server.also { GatewayReporter.attach(it, broker) } }
        val user: JsonObject by lazy {
            val phone = "13800000021"
            // The SMS code is requested first; register then reads it back from the cloud's
            // records through smsCode.
            http("GET", "api/user/getSmsCode?phoneNumber=$phone")
            http("POST", "api/user/register", "account=$phone&password=pw123456&code=${cloud.smsCode(phone)}")
                .getAsJsonObject("dataObject")
        }
        /**
         * first throws if registration created no home whose userId matches the new user's id.
         */
        val homeId: String by lazy { user["id"].asString.let { id -> cloud.table("homes").values.first { it["userId"].asString == id }["id"].asString } }

        fun http(method: String, path: String, form: String? = null): JsonObject {
            // Each call opens a fresh connection to the cloud's loopback port, and a form, when
            // given, is sent URL-encoded as the body. Reading inputStream throws on an HTTP error
            // status, so a failed call fails the test.
            val c = URL("http://127.0.0.1:${cloud.port()}/$path").openConnection() as HttpURLConnection
            c.requestMethod = method
            if (form != null) {
                c.doOutput = true
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                c.outputStream.use { it.write(form.toByteArray()) }
            }
            return c.inputStream.use { JsonParser.parseString(it.readBytes().decodeToString()).asJsonObject }
        }
    }

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Declared as a getter, so each use calls DeviceDatabase.getInstance again rather than holding
     * one reference.
     */
    private val db get() = DeviceDatabase.getInstance(app)

    /** A logged-in user whose home has the gateway and a one-way switch panel, in the cloud and in Room; MQTT started. */
    private fun startLoggedIn(deviceMac: String): Device {
        broker; cloud
        val gateway = Gateway(id = "gw1", name = "网关", homeId = homeId, zigbeeMac = GW, defendStatus = "00")
        val panel = Device(id = "panel-$deviceMac", name = "一路面板", gatewayId = "gw1", homeId = homeId, zigbeeMac = deviceMac,
            odIndex = "0FAA", deviceType = "05", productType = "02", type = 1, switchState = "02", deviceId = "panel-$deviceMac")
        // Both rows are serialized from the same objects Room receives, so the cloud and local
        // copies match field for field.
        cloud.table("gateways")["gw1"] = JsonParser.parseString(com.google.gson.Gson().toJson(gateway)).asJsonObject
        cloud.table("devices")[panel.id] = JsonParser.parseString(com.google.gson.Gson().toJson(panel)).asJsonObject
        // Runs on Dispatchers.IO because Room refuses queries on the main thread unless configured
        // otherwise.
        runBlocking(Dispatchers.IO) {
            db.gatewayDao().insertGateway(gateway)
            db.deviceDao().insert(panel)
        }
        SPUtil.putString(SPUtil.USER_TOKEN, user["token"].asString)
        SPUtil.putString(SPUtil.USER_ID, user["id"].asString)
        SPUtil.putString(SPUtil.HOME_ID, homeId)
        MqttHost.bindMqttService(app)
        // What MainActivity.initView and IndexFragment (for the home's gateway) do. MainActivity itself needs
        // material's AppBarLayout (SmartRefreshLayout looks it up), which this build does not carry yet.
        MqttManager.getInstance().startConnect()
        MqttManager.getInstance().subscribeTopic(GW)
        // mqttClient is private, so the connection state is read by reflection; the connect has up
        // to 10000 ms.
        val client = MqttManager::class.java.getDeclaredField("mqttClient").apply { isAccessible = true }
        assertTrue("connected to $broker", Screens.await(10000) { (client.get(MqttManager.getInstance()) as MqttAndroidClient).isConnected })
        // The predicate is never true, so this only waits 1000 ms, and its result is ignored.
        Screens.await(1000) { false } // the subscription settles
        return panel
    }

    private fun stateInRoom(id: String) = runBlocking(Dispatchers.IO) { db.deviceDao().getDeviceNotFlow(id).switchState }

    /**
     * Collects the data of posted events in a list that can be read by the test while a subscriber
     * thread adds to it.
     */
    class Heard { val events = CopyOnWriteArrayList<String>(); @Subscribe fun on(e: DeviceAddStateEvent) { events.add(e.data) } }

    @After
    fun tearDown() = Screens.reset()

    @Test
    fun statusReportOnGatewayTopicUpdatesDeviceAndIsPosted() {
        // Each test uses its own panel MAC, so the panel ids written to the shared cloud tables do
        // not collide.
        val panel = startLoggedIn("00158D0000BB0001")
        val heard = Heard().also { EventBus.getDefault().register(it) }
        try {
            val report = """{"gatewayMac":"$GW","deviceMac":"${panel.zigbeeMac}","odIndex":"0FAA","deviceType":"05","productType":"02","switchState":"01","actions":{"switchState":"01"}}"""
            // Publishes with the mosquitto_pub tool on the port from the gthome.mqtt.port system
            // property, at QoS 1, on the gateway MAC topic; the report moves switchState from the
            // stored "02" to "01".
            val pub = ProcessBuilder("mosquitto_pub", "-p", System.getProperty("gthome.mqtt.port"), "-q", "1", "-t", GW, "-m", report).start()
            assertEquals(0, pub.waitFor())
            assertTrue(Screens.await(10000) { stateInRoom(panel.id) == "01" })
            // The report must also be posted as a DeviceAddStateEvent whose data contains the
            // panel's MAC.
            assertTrue(heard.events.any { it.contains(panel.zigbeeMac!!) })
        } finally {
            EventBus.getDefault().unregister(heard)
        }
    }

    @Test
    fun commandThroughCloudComesBackAsGatewayReport() {
        val panel = startLoggedIn("00158D0000BB0002")
        // Sends switchState "01" through DeviceRepo to the cloud; the panel in Room changes only
        // once a report comes back over the broker.
        val sent = runBlocking { DeviceRepo.INSTANCE.controlDeviceSwitch(panel.copy(switchState = "01"), GW) }
        assertTrue(sent.success)
        assertTrue(Screens.await(10000) { stateInRoom(panel.id) == "01" })
    }
}
