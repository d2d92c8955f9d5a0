/*
 * Robolectric tests drive the gateway screens against the in-process cloud tables of a Home, its
 * Room database, and, where a test needs them, a local MQTT broker or a GatewayLan on loopback.
 * Each test seeds a gateway and its rows, opens a screen with the gateway as an extra, and taps
 * views. It then polls with Screens.await until a toast, a cloud row, a Room row or a sent message
 * shows the expected effect. Tests that use MQTT start the broker and connect before subscribing
 * to the gateway's topic, and only then open the screen, so no reply is published before anyone
 * listens.
 */
package com.torbenix.gthome.device

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.FragmentActivity
import cloud.GatewayLan
import cloud.GatewayReporter
import com.google.gson.JsonObject
import com.torbenix.gthome.host.MqttHost
import com.torbenix.gthome.host.Screens
import com.torbenix.module_device.R
import com.torbenix.module_device.ui.adddevice.addgateway.connectwifi.GatewayConnectWifiActivity
import com.torbenix.module_device.ui.gateway.detail.NewGatewayDetailActivity
import com.torbenix.module_device.ui.gateway.timetask.GatewayTimedTaskActivity
import com.torbenix.module_device.ui.gateway.timetask.GatewayTimedTask
import com.torbenix.module_device.util.searchgateway.SearchGatewayUtil
import com.torbenix.module_mqtt.MqttManager
import com.torbenix.service_device.db.entity.Gateway
import com.torbenix.service_scene.db.entity.Scene
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import pers.dpal.common.util.IdsUtils
import java.net.InetAddress

/** A gateway's detail: it points the gateway at the cloud and reboots it, refreshes its devices, renames it, clears the home's cache, schedules timed scenes. */
@RunWith(RobolectricTestRunner::class)
class GatewayTest {
    /**
     * Runs after every test, so whatever Screens.reset clears does not carry into the next test.
     */
    @After
    fun tearDown() = Screens.reset()

    /**
     * Idles 300 ms so the dialog opened by the previous tap is attached, then finds it by tag; the
     * !! fails the test if no fragment has that tag, and requireView throws if the fragment has no
     * view yet.
     */
    private fun dialog(activity: Activity, tag: String): View =
        Screens.idle(300).let { (activity as FragmentActivity).supportFragmentManager.findFragmentByTag(tag)!!.requireView() }

    @Test
    fun detailRefreshesDevicesAndInfoRenamesTheGateway() {
        val home = Home("13800001401")
        val gw = home.gateway("00158D0000CC1401", version = "2111000")
        val lamp = home.device(gw, "00158D0000CE1401", "灯")
        // One row each in scenes, automations and gateway timers, all tied to this home and
        // gateway, so clearing the cache has something to remove; the gateway-timer row is also
        // the one task counted on the info screen.
        val kept = listOf("scenes" to "sc-1401", "autos" to "au-1401", "gatewayTimers" to "gt-1401")
        for ((t, id) in kept) home.cloud.table(t)[id] = JsonObject().apply { addProperty("id", id); addProperty("homeId", home.id); addProperty("gatewayId", gw.id) }
        val detail = open(NewGatewayDetailActivity::class.java, "gateway" to gw)
        assertTrue(detail.shows("网关"))
        detail.tap(R.id.cv_refresh_device)
        dialog(detail, "refresh").findViewById<View>(R.id.tv_positive).performClick()
        // Polls for up to 5000 ms until the refresh success toast is the latest one.
        assertTrue(Screens.await(5000) { toast() == detail.getString(R.string.gateway_detail_refresh_success) })
        assertTrue(home.sent(gw.zigbeeMac, content = "REFRESH_REPORT"))
        detail.tap(R.id.iv_right)
        // The right-hand title icon starts the info screen, and next() returns the activity it
        // started.
        val info = detail.next()
        Screens.idle(500)
        info.tap(R.id.item_device_name)
        val name = dialog(info, "set_name")
        // The empty name is tried first on the same dialog, and only that attempt is checked
        // against the refusal toast; the valid name follows.
        for (text in listOf("", "客厅网关")) {
            name.findViewById<EditText>(R.id.et_dialog_content).setText(text)
            name.findViewById<View>(R.id.tv_positive).performClick()
            if (text.isEmpty()) assertEquals(info.getString(R.string.gateway_detail_name_cant_empty), toast())
        }
        assertTrue(Screens.await(5000) { info.shows("客厅网关") })
        Screens.show(info)
        // The rename must reach both the cloud's gateways row and the local Room row; the Room
        // read runs on Dispatchers.IO.
        assertEquals("客厅网关", Home.s(home.cloud.table("gateways")[gw.id]!!, "name"))
        assertEquals("客厅网关", runBlocking(Dispatchers.IO) { home.db.gatewayDao().getGateway(gw.id) }.name)
        // Clearing the cache empties the home's scenes, automations and gateway timed tasks; the gateway and its devices stay.
        assertTrue(info.shows("已设置1个任务"))
        info.tap(R.id.item_clear_cache)
        dialog(info, "clear").findViewById<View>(R.id.tv_positive).performClick()
        // The count drops from 1 (the seeded gt-1401 timer) to 0.
        assertTrue(Screens.await(5000) { info.shows("已设置0个任务") })
        assertEquals("清理成功", toast())
        // None of the three seeded ids may remain in its cloud table.
        assertTrue(kept.none { (t, id) -> home.cloud.table(t).containsKey(id) })
        assertTrue(home.cloud.table("gateways").containsKey(gw.id) && home.cloud.table("devices").containsKey(lamp.id))
    }

    @Test
    fun openingTheDetailPointsTheGatewayAtTheCloudAndRebootsItOnce() {
        val gw = Home("13800001403").gateway("00158D0000CC1403")
        GatewayLan(InetAddress.getByName("127.0.0.1"), "C8:93:46:00:14:03", gw.zigbeeMac!!).use { lan ->
            open(NewGatewayDetailActivity::class.java, "gateway" to gw)
            assertTrue(Screens.await(5000) { lan.resets() == 1 })
            // The configuration the gateway received on the LAN must equal this exact string.
            assertEquals("8686,33168,config.server.example", lan.config())
            open(NewGatewayDetailActivity::class.java, "gateway" to gw) // already set: left running
            // This await's result is not checked, because timing out is the expected case; it only
            // gives a second reset 3000 ms to happen, and the next line asserts that none did.
            Screens.await(3000) { lan.resets() > 1 }
            assertEquals(1, lan.resets())
        }
    }

    @Test
    fun timedSceneIsAddedAndConfirmedByTheGatewayOverMqtt() {
        val home = Home("13800001402")
        val gw = home.gateway("00158D0000CC1402")
        val mac = gw.zigbeeMac
        GatewayReporter.attach(home.cloud, MqttHost.startBroker()) // the gateway answers the timed task it is given
        Mqtt.connect()
        MqttManager.getInstance().subscribeTopic("zyzn/api/device/$mac/#") // as IndexFragment does for the home's gateway
        val list = open(GatewayTimedTaskActivity::class.java, "GATEWAY" to gw)
        assertTrue(Screens.await(5000) { list.shows("去添加") })
        list.tap(R.id.tv_device_add)
        val task = list.next()
        // The click guard keeps its last time across tests, while the test clock starts over with each.
        IdsUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(IdsUtils, 0)
        // Saving before any scene is picked is refused with a toast.
        task.tap(R.id.tv_right)
        assertEquals("请选择场景", toast())
        task.tap(R.id.item_command)
        // The scene picker is not run; its launch is taken from the shadow, and an OK result
        // carrying a Scene is fed straight back.
        val pick = shadowOf(task).nextStartedActivityForResult
        shadowOf(task).receiveResult(pick.intent, Activity.RESULT_OK, Intent().putExtra("scene", Scene("scene-1402", home.id, name = "回家")))
        assertTrue(task.shows("回家"))
        Screens.idle(1000) // past the click guard
        task.tap(R.id.tv_right)
        // The saved cloud timer must carry this gateway's id and the picked scene's id as dealId.
        assertTrue(Screens.await(5000) { home.cloud.table("gatewayTimers").values.any { Home.s(it, "gatewayId") == gw.id && Home.s(it, "dealId") == "scene-1402" } })
        assertTrue(Screens.await(5000) { task.isFinishing })
        assertEquals("添加定时任务成功", toast())
        // Back on the list the task opens for editing; saving it is confirmed by the gateway too.
        shadowOf(list).receiveResult(task.intent, Activity.RESULT_OK, null)
        // Waits until the list has a task row to tap.
        assertTrue(Screens.await(5000) { list.findViewById<View>(R.id.cl_layout) != null })
        Screens.idle(1000) // past the click guard
        list.tap(R.id.cl_layout)
        val edit = list.next()
        Screens.idle(1000)
        edit.tap(R.id.tv_right)
        assertTrue(Screens.await(5000) { edit.isFinishing })
        assertEquals("修改定时任务成功", toast())
    }

    @Test
    fun aTaskSwitchedOnJustAfterAnotherLeavesBothOnOnceTheGatewayConfirms() {
        val home = Home("13800001404")
        val gw = home.gateway("00158D0000CC1404")
        val mac = gw.zigbeeMac
        // Two timers for the same scene and gateway, with ids gt-1404-1 and gt-1404-2, written to
        // the cloud as JSON.
        for (i in 1..2) home.cloud.table("gatewayTimers")["gt-1404-$i"] = Home.json(GatewayTimedTask(0, i.toLong(), "scene-1404", gw.id, "gt-1404-$i", 0, "", "0$i:00", 0, i, 0))
        MqttHost.startBroker()
        Mqtt.connect()
        MqttManager.getInstance().subscribeTopic("zyzn/api/device/$mac/#")
        val list = open(GatewayTimedTaskActivity::class.java, "GATEWAY" to gw)
        val rows = list.findViewById<RecyclerView>(R.id.rv_recycle)
        assertTrue(Screens.await(5000) { rows.childCount == 2 })
        (0..1).forEach { rows.getChildAt(it).findViewById<View>(R.id.sb_button).performClick() } // both switched on before the gateway answers either
        // Both cloud rows reach taskEnable "1" before any confirmation is published.
        assertTrue(Screens.await(5000) { (1..2).all { Home.s(home.cloud.table("gatewayTimers")["gt-1404-$it"]!!, "taskEnable") == "1" } })
        // One confirmation for each switch, on the gateway's timedTask topic.
        repeat(2) { Mqtt.publish("zyzn/api/device/$mac/timedTask", """{"gatewayMac":"$mac","type":"gateway/timedTask","code":"00"}""") }
        assertTrue(Screens.await(5000) { toast() == "启用成功" })
        Screens.idle(6000) // past both watchdogs
        assertFalse(ShadowToast.showedToast("请求超时,请重试"))
        // Neither switch may fall back to off once both confirmations and both watchdog timeouts
        // have passed.
        assertTrue((0..1).all { rows.getChildAt(it).findViewById<CompoundButton>(R.id.sb_button).isChecked })
    }

    @Test
    fun gatewayFoundAgainAfterAWifiResetIsReportedDoneOnlyWhenTheCloudKeepsItsAddress() {
        val home = Home("13800001404")
        val gw = home.gateway("00158D0000CC1404")
        // Opens the Wi-Fi reset screen for a gateway, starts the search, calls the search listener
        // directly, and waits up to 10 s for the screen to finish.
        fun reset(g: Gateway): Activity {
            val screen = open(GatewayConnectWifiActivity::class.java, "gateway" to g)
            screen.tap(R.id.tv_next)
            // The LAN search reports the gateway by its Wi-Fi MAC, at its new address.
            SearchGatewayUtil.INSTANCE.searchListener!!("127.0.0.2", 8686, "c89346000001", g.zigbeeMac!!)
            assertTrue(Screens.await(10000) { screen.isFinishing })
            return screen
        }
        // A known gateway finishes with RESULT_OK, and the cloud stores its new address as wifiIp.
        assertEquals(Activity.RESULT_OK, shadowOf(reset(gw)).resultCode)
        assertEquals("127.0.0.2", home.cloud.table("gateways")[gw.id]!!["wifiIp"].asString)
        // A gateway the cloud no longer keeps: its answer is shown and the screen closes without success.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(reset(gw.copy(id = "gw-gone"))).resultCode)
    }
}
