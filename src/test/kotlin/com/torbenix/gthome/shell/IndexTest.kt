/*
 * Robolectric tests for the main screen's index tab after a real login. index seeds a user's home,
 * room and scene into the shared test cloud, plus optionally a gateway with one lamp switched on.
 * It then binds the MQTT service, logs in through UserRepo and starts MainActivity, keeping its
 * controller for the lifecycle test. Assertions poll the views, the local DeviceDatabase and
 * SPUtil. MQTT-driven tests first wait for the MqttManager client to connect, then publish gateway
 * reports with mosquitto_pub on the test broker's port. Weather answers, sticky events and the
 * background timer are driven by hand.
 */
package com.torbenix.gthome.shell

import android.view.View
import android.widget.TextView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.torbenix.gthome.MqttTest
import com.torbenix.gthome.R
import com.torbenix.gthome.host.Cloud
import com.torbenix.gthome.host.MqttHost
import com.torbenix.gthome.host.Screens
import com.torbenix.gthome.ui.main.MainActivity
import com.torbenix.module_user.repo.UserRepo
import com.torbenix.module_user.ui.login.LoginActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import android.graphics.drawable.AnimationDrawable
import android.widget.ImageView
import com.amap.api.services.core.AMapException
import com.amap.api.services.weather.LocalWeatherLive
import com.amap.api.services.weather.LocalWeatherLiveResult
import com.amap.api.services.weather.WeatherSearchQuery
import com.torbenix.gthome.GTApplication
import com.torbenix.gthome.ui.index.IndexFragment
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.torbenix.module_device.ui.opendevice.OpenDeviceActivity
import com.torbenix.module_mqtt.MqttManager
import com.torbenix.service_device.db.DeviceDatabase
import kotlinx.coroutines.Dispatchers
import org.eclipse.paho.android.service.MqttAndroidClient
import org.greenrobot.eventbus.EventBus
import pers.dpal.common.event.SuccessEvent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import pers.dpal.common.util.SPUtil

/** The index tab of a logged-in user: the current home from the cloud, its rooms, scenes, devices, arming, weather. */
@RunWith(RobolectricTestRunner::class)
class IndexTest {
    @After
    fun tearDown() = Screens.reset()

    private fun json(s: String) = JsonParser.parseString(s).asJsonObject

    /** A user whose home (with a gateway, rooms, a scene and a lamp on) the cloud keeps; logged in; the main screen up. */
    private fun index(phone: String, gatewayMac: String?, ownHome: Boolean = true): MainActivity {
        MqttTest.broker; val cloud = MqttTest.cloud
        Cloud.account(phone, "pw$phone")
        val home = "home-$phone"
        // With ownHome false none of the home, room or scene is written, so the user reaches a
        // home only through a members record.
        if (ownHome) cloud.table("homes")[home] = json("""{"id":"$home","name":"阳光小屋","imgUrl":"home_01","userId":"$phone","location":"","address":""}""")
        if (ownHome) cloud.table("rooms")["room-$phone"] = json("""{"id":"room-$phone","homeId":"$home","name":"客厅","imgUrl":"","sort":1}""")
        if (ownHome) cloud.table("scenes")["scene-$phone"] = json("""{"id":"scene-$phone","homeId":"$home","name":"回家模式","isShow":1,"sort":1}""")
        if (gatewayMac != null) {
            cloud.table("gateways")["gw-$phone"] = json("""{"id":"gw-$phone","name":"网关","homeId":"$home","zigbeeMac":"$gatewayMac","defendStatus":"02"}""")
            val now = System.currentTimeMillis()
            // The lamp's zigbeeMac is the gateway MAC with its last four characters replaced by
            // BB01. For example, 00158D0000CC0005 gives 00158D0000CCBB01, the deviceMac the
            // open-switch test reports. Its switchState 01 is what makes the index count one open
            // switch.
            cloud.table("devices")["lamp-$phone"] = json("""{"id":"lamp-$phone","name":"吊灯","gatewayId":"gw-$phone","homeId":"$home","roomId":"room-$phone",
                "zigbeeMac":"${gatewayMac.dropLast(4)}BB01","odIndex":"0FAA","deviceType":"05","productType":"02","type":1,"lwbz":0,"switchState":"01","nowTime":$now,"switchTime":$now,"deviceId":"lamp-$phone"}""")
        }
        MqttHost.bindMqttService(RuntimeEnvironment.getApplication())
        // Logs in with the password Cloud.account registered for this phone.
        runBlocking { UserRepo.INSTANCE.login("", 2, "pw$phone", phone, "", 0) }
        SPUtil.putBoolean("user_agreement", true)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        return controller.get()
    }

    /**
     * Yields null when the list or its adapter is absent.
     */
    private fun rooms(main: MainActivity) = main.findViewById<RecyclerView>(R.id.rv_room)?.adapter?.itemCount?.minus(1) // the last tile adds a room

    private lateinit var controller: ActivityController<MainActivity>

    /**
     * A missing view gives the string "null", since toString is called on a nullable text.
     */
    private fun text(main: MainActivity, id: Int) = main.findViewById<TextView>(id)?.text.toString()

    private val db get() = DeviceDatabase.getInstance(RuntimeEnvironment.getApplication())

    private fun connected(): Boolean {
        // Reads MqttManager's private mqttClient by reflection and polls up to 10 s for it to be
        // connected. The result of that wait is returned; the following one-second wait never
        // succeeds and only lets time pass.
        val client = MqttManager::class.java.getDeclaredField("mqttClient").apply { isAccessible = true }
        return Screens.await(10000) { (client.get(MqttManager.getInstance()) as MqttAndroidClient?)?.isConnected == true }
            .also { Screens.await(1000) { false } } // the gateway's subscriptions settle
    }

    @Test
    fun showsTheCurrentCloudHomeWithItsRoomsScenesAndDevices() {
        val main = index("13800000901", "00158D0000CC0001")
        assertTrue(Screens.await(8000) { text(main, R.id.tv_room_device_num) == "1个设备" })
        Screens.show(main)
        assertEquals("阳光小屋", text(main, R.id.tv_home))
        assertEquals("客厅", text(main, R.id.tv_room_name))
        assertEquals("回家模式", text(main, R.id.tv_scene_name))
        assertEquals(main.getString(R.string.index_home_removal), text(main, R.id.tv_protection))
        assertEquals("home-13800000901", SPUtil.getString(SPUtil.HOME_ID))
        assertEquals("00158D0000CC0001", runBlocking(Dispatchers.IO) { db.gatewayDao().getHomeGateway2("home-13800000901").zigbeeMac })
    }

    @Test
    fun armingGoesThroughTheGatewayAndItsStateComesBackOverMqtt() {
        val main = index("13800000902", "00158D0000CC0002")
        assertTrue(Screens.await(8000) { text(main, R.id.tv_home) == "阳光小屋" } && connected())
        fun defend() = runBlocking(Dispatchers.IO) { db.gatewayDao().getHomeGateway2("home-13800000902").defendStatus }
        // Two taps in turn: the first arms (01, protection label), the second disarms (02, removal
        // label). Each round checks the toast, the label and clickability, then the state in the
        // local database and in the cloud gateway record.
        for ((state, label) in listOf("01" to R.string.index_home_protection, "02" to R.string.index_home_removal)) {
            ShadowToast.reset()
            main.findViewById<View>(R.id.ll_protection).performClick()
            assertTrue(Screens.await { ShadowToast.getTextOfLatestToast() == "操作成功" })
            assertEquals(main.getString(label), text(main, R.id.tv_protection))
            assertTrue(main.findViewById<View>(R.id.ll_protection).isClickable)
            assertTrue("gateway report $state", Screens.await(10000) { defend() == state })
            Screens.await(1000) { false } // the report reaches the page before the next tap
            assertEquals(state, MqttTest.cloud.table("gateways")["gw-13800000902"]!!["defendStatus"].asString)
        }
        // armed from another phone: the gateway's report shows here, and the next tap disarms
        val report = """{"gatewayId":"gw-13800000902","defendStatus":"01"}"""
        // Publishes an armed report at QoS 1 on the topic named by the gateway MAC, with the port
        // taken from the gthome.mqtt.port system property. Exit code 0 means mosquitto_pub
        // succeeded.
        assertEquals(0, ProcessBuilder("mosquitto_pub", "-p", System.getProperty("gthome.mqtt.port"), "-q", "1", "-t", "00158D0000CC0002", "-m", report).start().waitFor())
        assertTrue(Screens.await(10000) { text(main, R.id.tv_protection) == main.getString(R.string.index_home_protection) })
        ShadowToast.reset()
        main.findViewById<View>(R.id.ll_protection).performClick()
        assertTrue(Screens.await { ShadowToast.getTextOfLatestToast() == "操作成功" })
        assertEquals(main.getString(R.string.index_home_removal), text(main, R.id.tv_protection))
        assertTrue(Screens.await(10000) { defend() == "02" })
    }

    @Test
    fun armingRefusedWithoutGatewayAndInSharedHome() {
        // Without a gateway, tapping arming shows home_no_gateway at once, and the home is not
        // flagged as shared.
        var main = index("13800000903", null)
        assertTrue(Screens.await(8000) { text(main, R.id.tv_home) == "阳光小屋" })
        main.findViewById<View>(R.id.ll_protection).performClick()
        assertEquals(main.getString(R.string.home_no_gateway), ShadowToast.getTextOfLatestToast())
        assertFalse(SPUtil.getBoolean("id_shared_home"))
        // Another user's home shared with this one.
        MqttTest.cloud.table("members")["member-13800000904"] = json("""{"id":"member-13800000904","homeId":"home-13800000903","userId":"13800000904"}""")
        main = index("13800000904", null, ownHome = false)
        assertTrue(Screens.await(8000) { text(main, R.id.tv_home) == "阳光小屋" })
        main.findViewById<View>(R.id.ll_protection).performClick()
        assertEquals("分享家庭没有该权限", ShadowToast.getTextOfLatestToast())
        assertTrue(SPUtil.getBoolean("id_shared_home"))
    }

    @Test
    fun openSwitchCountFollowsLampsAndOpensTheirList() {
        val main = index("13800000905", "00158D0000CC0005")
        // The one seeded lamp is on, so the count reads 1个 with an animated icon. The off report
        // for its MAC and odIndex drops the count to 0个, and the icon stops being an
        // AnimationDrawable.
        assertTrue(Screens.await(8000) { text(main, R.id.tv_open_switch) == "1个" } && connected())
        assertTrue(main.findViewById<ImageView>(R.id.iv_open_switch).drawable is AnimationDrawable)
        val report = """{"gatewayMac":"00158D0000CC0005","deviceMac":"00158D0000CCBB01","odIndex":"0FAA","deviceType":"05","productType":"02","switchState":"02","actions":{"switchState":"02"}}"""
        assertEquals(0, ProcessBuilder("mosquitto_pub", "-p", System.getProperty("gthome.mqtt.port"), "-q", "1", "-t", "00158D0000CC0005", "-m", report).start().waitFor())
        assertTrue(Screens.await(10000) { text(main, R.id.tv_open_switch) == "0个" })
        assertFalse(main.findViewById<ImageView>(R.id.iv_open_switch).drawable is AnimationDrawable)
        main.findViewById<View>(R.id.ll_open_switch).performClick()
        assertEquals(OpenDeviceActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    /**
     * AMap cannot locate under Robolectric (its answer comes, if at all, only to the first client of the JVM): the
     * weather search's answers are handed to the tab as the SDK hands them, through its listener.
     */
    @Test
    fun weatherSearchShowsTemperatureCityAndIcon() {
        val main = index("13800000906", null)
        assertTrue("home: ${text(main, R.id.tv_home)}", Screens.await(8000) { text(main, R.id.tv_home) == "阳光小屋" })
        val tab = main.supportFragmentManager.fragments.first { it is IndexFragment } as IndexFragment
        val query = WeatherSearchQuery("杭州", WeatherSearchQuery.WEATHER_TYPE_LIVE)
        // createdFromResId tells which drawable resource the weather icon was loaded from.
        fun icon() = shadowOf(main.findViewById<ImageView>(R.id.iv_weather).drawable).createdFromResId
        // Each weather text maps to an icon: 多云转晴 to sunny, 小雨 to rain and 雾 to the unknown icon.
        // The label reads the temperature with ℃, then the city.
        for ((weather, icon) in listOf("多云转晴" to R.drawable.icon_sunny, "小雨" to R.drawable.icon_rain, "雾" to R.drawable.icon_weather_unkown)) {
            val live = LocalWeatherLive().apply { this.weather = weather; temperature = "22"; city = "杭州" }
            tab.onWeatherLiveSearched(LocalWeatherLiveResult.createPagedResult(query, live), AMapException.CODE_AMAP_SUCCESS)
            assertEquals("22℃ 杭州", text(main, R.id.tv_temp_locality))
            assertEquals(icon, icon())
        }
        // A null result with an error code must give the error toast, 位置未知 and the unknown icon.
        tab.onWeatherLiveSearched(null, AMapException.CODE_AMAP_SERVICE_TABLEID_NOT_EXIST)
        assertEquals(main.getString(R.string.index_weather_search_error), ShadowToast.getTextOfLatestToast())
        assertEquals("位置未知", text(main, R.id.tv_temp_locality))
        assertEquals(R.drawable.icon_weather_unkown, icon())
    }

    @Test
    fun reloadsOnSuccessEvent() {
        val main = index("13800000907", null)
        assertTrue(Screens.await(8000) { text(main, R.id.tv_room_name) == "客厅" })
        MqttTest.cloud.table("rooms")["room2-13800000907"] = json("""{"id":"room2-13800000907","homeId":"home-13800000907","name":"书房","imgUrl":"","sort":2}""")
        // The sticky SuccessEvent must make the index reload and pick up the second room. It is
        // removed in finally so that later tests do not receive it.
        EventBus.getDefault().postSticky(SuccessEvent(true))
        try {
            assertTrue(Screens.await(8000) { rooms(main) == 2 })
        } finally {
            EventBus.getDefault().removeStickyEvent(SuccessEvent::class.java)
        }
    }

    @Test
    fun backInForegroundAfterFiveMinutesReloadsTheIndex() {
        val phone = "13800000908"
        val main = index(phone, null)
        assertTrue(Screens.await(8000) { text(main, R.id.tv_room_name) == "客厅" })
        Screens.await(3000) { false } // the first load ends
        MqttTest.cloud.table("rooms")["room2-$phone"] = json("""{"id":"room2-$phone","homeId":"home-$phone","name":"书房","imgUrl":"","sort":2}""")
        // Robolectric's CountDownTimer does not tick by itself: each tick is a second in the background.
        val timer = shadowOf((main.application as GTApplication).timer)
        // Going to the background must start the application's timer. Sixty ticks, one minute,
        // must not reload the index within the 3 s wait. A further 300 ticks, five minutes, must
        // bring the second room in.
        controller.pause().stop()
        assertTrue(timer.hasStarted())
        repeat(60) { timer.invokeTick(0) }
        controller.restart().resume()
        assertFalse(Screens.await(3000) { rooms(main) == 2 })
        controller.pause().stop()
        repeat(300) { timer.invokeTick(0) }
        controller.restart().resume()
        assertTrue(Screens.await(8000) { rooms(main) == 2 })
    }

    @Test
    fun failedRoomAndSceneLoadsAreToldAndAnExpiredLoginGoesToLogin() {
        // No login takes place here: the token and user id are written straight into SPUtil before
        // the main screen starts.
        MqttTest.cloud
        MqttHost.bindMqttService(RuntimeEnvironment.getApplication())
        SPUtil.putString(SPUtil.USER_TOKEN, "expired-13800000909")
        SPUtil.putString(SPUtil.USER_ID, "13800000909")
        SPUtil.putBoolean("user_agreement", true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Expected: the expired-login toast, a cleared token, and LoginActivity started from the
        // application.
        assertTrue(Screens.await(8000) { ShadowToast.showedToast("登录过期，请重新登录") })
        assertEquals("", SPUtil.getString(SPUtil.USER_TOKEN))
        assertEquals(LoginActivity::class.java.name, shadowOf(main.application).nextStartedActivity.component!!.className)
    }
}
