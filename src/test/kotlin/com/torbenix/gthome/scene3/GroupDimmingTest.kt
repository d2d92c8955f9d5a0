/*
 * Opens a light group's GroupdetailsActivity from the smart tab's group list and drives its
 * dimming, delay-off and scene pages. Swipes are built from MotionEvents on the dimming area, and
 * every outgoing command is read back from home.sent(). sent() keeps one group's groupControl
 * lines, and values() reduces each to mode, brightness and colour temperature; these are checked
 * alongside the title's pattern text. The tests that watch reports coming back attach
 * GatewayReporter to the cloud and a started MQTT broker, then wait for the app's MQTT client.
 */
package com.torbenix.gthome.scene3

import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cloud.GatewayReporter
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.torbenix.gthome.host.MqttHost
import com.torbenix.gthome.host.Screens
import com.torbenix.gthome.scene.SceneHome
import com.torbenix.module_scene.R
import com.torbenix.module_scene.ui.group.grouplights.GroupdetailsActivity
import com.torbenix.module_scene.ui.group.grouplights.groupdelayoff.GroupDelayOffFragment
import com.torbenix.module_scene.ui.group.grouplights.groupdimming.GroupDimmingFragment
import com.torbenix.module_scene.ui.group.grouplights.groupscene.GroupSceneFragment
import com.torbenix.service_device.db.DeviceDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** A light group's dimming page (swipes set brightness and colour temperature, a tap switches) and its scene page (presets). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class GroupDimmingTest {
    @After
    fun tearDown() = Screens.reset()

    /** The group page, opened from the smart tab's group list as the user does. */
    private fun open(home: SceneHome, id: String, name: String, vararg members: String): GroupdetailsActivity {
        // The group and its members go into the fake cloud before the tab opens, so the group list
        // shows its row.
        home.group(id, name, *members)
        return SceneHome.groupPage(home.smartTab(2), name)
            .also { Screens.idle(1000) }
    }

    /** A finger's swipe on the dimming area by (dx, dy) pixels, in a few steps. */
    private fun swipe(area: View, dx: Float, dy: Float) {
        val x = area.width / 2f; val y = area.height / 2f
        // All events share down time t. The moves come 20 ms apart, and the up comes 100 ms after
        // the down.
        val t = android.os.SystemClock.uptimeMillis()
        area.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        // Four moves cover dx and dy in quarters: dy = -300 gives -75, -150, -225 and -300 from
        // the centre.
        for (i in 1..4) area.dispatchTouchEvent(MotionEvent.obtain(t, t + 20L * i, MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4, 0))
        area.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0))
        Screens.idle(300)
    }

    /** The group commands of [groupId] the cloud received, each as its mode and actions. */
    private fun sent(home: SceneHome, groupId: String): List<JsonObject> = home.sent().filter { it.startsWith("groupControl ") }
        .map { JsonParser.parseString(it.substring(it.indexOf('{'))).asJsonObject }.filter { it["groupId"]?.asString == groupId }

    /**
     * Only these three fields go into the list, so other fields in a command do not affect the
     * comparisons.
     */
    private fun JsonObject.values() = listOf(this["mode"].asString, getAsJsonObject("actions")["brightness"].asInt,
        getAsJsonObject("actions")["colorTemperature"].asInt)

    /**
     * The title bar's pattern text, for example 亮度40% 色温60%, or 已关闭 while the group is off.
     */
    private fun pattern(page: GroupdetailsActivity) =
        page.findViewById<View>(R.id.tb_titledetails).findViewById<TextView>(R.id.pattern).text.toString()

    @Test
    fun dimmingSwipesAndSwitchGoOutAndMembersReportBack() {
        val home = SceneHome("13100001101", "00158D0000E11101")
        GatewayReporter.attach(home.cloud, MqttHost.startBroker())
        val lamp = home.device("00158D0000E11111", "筒灯", deviceType = "0D", productType = "02", switchState = "01")
        val page = open(home, "gr3101", "书房灯组", lamp.id)
        awaitMqtt()
        Screens.show(page)
        val dimming = page.supportFragmentManager.fragments.filterIsInstance<GroupDimmingFragment>().single().requireView()
        val area = dimming.findViewById<View>(R.id.touch_bg)
        val light = dimming.findViewById<View>(R.id.gr_smart)
        assertEquals("亮度10% 色温10%", pattern(page))

        // dy is negative, so the finger moves up. 30% of the light view's height adds 30 to
        // brightness, taking it from 10 to 40, and the 3 px sideways shift leaves colour
        // temperature alone.
        swipe(area, 3f, -light.height * 0.3f) // up: brightness +30%
        assertTrue(Screens.await { sent(home, "gr3101").lastOrNull()?.values() == listOf("SetBrightnessAndColorTemperaturePercentageRequest", 40, 10) })
        assertEquals("亮度40% 色温10%", pattern(page))
        // Half the width to the right adds 50 to colour temperature, taking it from 10 to 60, with
        // brightness still 40.
        swipe(area, light.width * 0.5f, 3f) // right: colour temperature +50%
        assertTrue(Screens.await { sent(home, "gr3101").lastOrNull()?.values() == listOf("SetBrightnessAndColorTemperaturePercentageRequest", 40, 60) })
        assertEquals("亮度40% 色温60%", pattern(page))

        // Reads the lamp's switchState straight from the device database on the IO dispatcher.
        val state = { runBlocking(Dispatchers.IO) { DeviceDatabase.getInstance(home.app).deviceDao().getDeviceNotFlow(lamp.id).switchState } }
        // The first ll_onclick tap sends TurnOffRequest with the last values still in the command.
        SceneHome.tap(dimming.findViewById(R.id.ll_onclick))
        assertTrue(Screens.await { sent(home, "gr3101").lastOrNull()?.values() == listOf("TurnOffRequest", 40, 60) })
        assertEquals("已关闭", pattern(page))
        // While the group is off, the light view is made invisible, so it keeps its place in the
        // layout.
        assertEquals(View.INVISIBLE, light.visibility)
        // 02 must reach the device database within 10 s. The second tap below expects 01 back.
        assertTrue(Screens.await(10000) { state() == "02" })
        SceneHome.tap(dimming.findViewById(R.id.ll_onclick))
        assertTrue(Screens.await { sent(home, "gr3101").lastOrNull()?.values() == listOf("TurnOnRequest", 40, 110) }) // the code sends colour temperature + 50 on turn-on
        // The title shows the kept 40% and 60% again, not the 110 carried by the command.
        assertEquals("亮度40% 色温60%", pattern(page))
        assertTrue(Screens.await(10000) { state() == "01" })
    }

    /** The app's MQTT client is connected and the index page's subscriptions have settled. */
    private fun awaitMqtt() {
        // MqttManager's mqttClient field is read by reflection, with access checks turned off.
        val client = com.torbenix.module_mqtt.MqttManager::class.java.getDeclaredField("mqttClient").apply { isAccessible = true }
        assertTrue(Screens.await(10000) { (client.get(com.torbenix.module_mqtt.MqttManager.getInstance()) as org.eclipse.paho.android.service.MqttAndroidClient).isConnected })
        // The condition never holds, so this call only lets time pass, up to its 1000 ms limit.
        Screens.await(1000) { false }
    }

    @Test
    fun delayOffIsConfirmedByTheGatewayAndItsCancelKeepsTheLampOn() {
        val home = SceneHome("13100001104", "00158D0000E11104")
        GatewayReporter.attach(home.cloud, MqttHost.startBroker())
        val lamp = home.device("00158D0000E11114", "台灯", deviceType = "0D", productType = "02", switchState = "01")
        val page = open(home, "gr3104", "卧室灯组", lamp.id)
        awaitMqtt()
        page.findViewById<View>(R.id.ll_delayoff).performClick()
        Screens.idle(500)
        val delay = page.supportFragmentManager.fragments.filterIsInstance<GroupDelayOffFragment>().single().requireView()
        // The index screens of earlier tests clear every subscription for their own home's gateway: subscribed again as IndexFragment does.
        com.torbenix.module_mqtt.MqttManager.getInstance().subscribeTopic("zyzn/api/device/${home.gatewayMac}/#")
        // Another wait on a never-true condition, giving the new subscription up to 500 ms.
        Screens.await(500) { false }
        // The dial is turned by 90.0 before the start tap. The delay this gives is checked through
        // delayTime below.
        Screens.turn(delay.findViewById(R.id.csv_time), 90.0)
        SceneHome.tap(delay.findViewById(R.id.delayed_click))
        // The gateway confirms (mode 81): the page counts down, and the lamp stays on until the delay has passed.
        assertTrue(Screens.await(10000) { delay.findViewById<TextView>(R.id.tv_delayed).text.toString() == "点击取消" })
        val kept = { home.cloud.table("devices")[lamp.id]!! }
        assertEquals("01", kept()["switchState"].asString)
        // delayTime is in epoch milliseconds, so more than 800 000 ahead means over 13 minutes of
        // delay remain.
        assertTrue(kept()["delayTime"].asLong > System.currentTimeMillis() + 800_000)
        // Clears earlier toasts so the next check sees only the cancel's toast.
        ShadowToast.reset()
        SceneHome.tap(delay.findViewById(R.id.delayed_click))
        assertTrue(Screens.await(10000) { ShadowToast.showedToast("取消成功") })
        // Cancelling sets delayTime back to 0, and the lamp stays at 01.
        assertEquals(0L, kept()["delayTime"].asLong)
        assertEquals("01", kept()["switchState"].asString)
    }

    @Test
    fun dimmingValuesStayWithinOneToHundredAndMidSwipeSendsAreThrottled() {
        val home = SceneHome("13100001103", "00158D0000E11103")
        val page = open(home, "gr3103", "过道灯组")
        Screens.show(page)
        val area = page.supportFragmentManager.fragments.filterIsInstance<GroupDimmingFragment>().single().requireView().findViewById<View>(R.id.touch_bg)
        val h = area.height.toFloat(); val w = area.width.toFloat()
        val last = { sent(home, "gr3103").lastOrNull()?.values() }
        // Two heights up is far past 100, so brightness is clamped at 100.
        swipe(area, 3f, -2 * h)
        assertTrue(Screens.await { last() == listOf("SetBrightnessAndColorTemperaturePercentageRequest", 100, 10) })
        assertEquals("亮度100% 色温10%", pattern(page))
        swipe(area, 3f, 2 * h)
        assertTrue(Screens.await { last() == listOf("SetBrightnessAndColorTemperaturePercentageRequest", 1, 10) })
        swipe(area, -2 * w, 3f)
        assertTrue(Screens.await { last() == listOf("SetBrightnessAndColorTemperaturePercentageRequest", 1, 1) })
        assertEquals("亮度1% 色温1%", pattern(page))

        // mid-swipe: a value goes out once 300 ms have passed and it moved 5 or more since the last one sent
        val count = sent(home, "gr3103").size
        val t = android.os.SystemClock.uptimeMillis()
        // Events share down time t but take the current time, so idling between calls ages the
        // gesture. x is the centre plus 3 px unless dy is 0, and dy counts upward from the centre.
        fun move(action: Int, dy: Float) = area.dispatchTouchEvent(MotionEvent.obtain(t, android.os.SystemClock.uptimeMillis(), action, w / 2 + (if (dy == 0f) 0 else 3), h / 2 - dy, 0))
        move(MotionEvent.ACTION_DOWN, 0f); move(MotionEvent.ACTION_MOVE, h * 0.2f)
        Screens.idle(400)
        // The 0.2·h move came right after the down, before 300 ms had passed, so nothing went out.
        // The idle on its own sends nothing.
        assertEquals(count, sent(home, "gr3103").size)
        move(MotionEvent.ACTION_MOVE, h * 0.3f) // 31%
        // 1 plus 30 points from 0.3·h, sent now that more than 300 ms have passed.
        assertTrue(Screens.await { last() == listOf("SetBrightnessAndColorTemperaturePercentageRequest", 31, 1) })
        Screens.idle(400)
        move(MotionEvent.ACTION_MOVE, h * 0.33f) // 34%: moved less than 5
        Screens.idle(300)
        // 34 is only 3 above the 31 last sent, so the 31 stays the only mid-swipe send.
        assertEquals(count + 1, sent(home, "gr3103").size)
        move(MotionEvent.ACTION_UP, h * 0.33f) // the last value goes out on release
        assertTrue(Screens.await { last() == listOf("SetBrightnessAndColorTemperaturePercentageRequest", 34, 1) })
    }

    @Test
    fun scenePresetGoesOutAndDimmingPageShowsIt() {
        val home = SceneHome("13100001102", "00158D0000E11102")
        val page = open(home, "gr3102", "客房灯组")
        page.findViewById<View>(R.id.ll_scene).performClick()
        Screens.idle(500)
        Screens.show(page)
        val rv = page.supportFragmentManager.fragments.filterIsInstance<GroupSceneFragment>().single().requireView().findViewById<RecyclerView>(R.id.tv_recycle)
        assertEquals(8, rv.adapter!!.itemCount)
        SceneHome.tapRow(rv, "夏天")
        // The 已发送 toast is checked right after the tap, without awaiting.
        assertTrue(ShadowToast.showedToast("已发送"))
        val label = (0 until rv.childCount).map { rv.getChildAt(it) }.first { SceneHome.texts(it).contains("夏天") }.findViewById<View>(R.id.tv_send)
        assertEquals(View.VISIBLE, label.visibility)
        assertTrue(Screens.await { sent(home, "gr3102").lastOrNull()?.values() == listOf("SetBrightnessAndColorTemperaturePercentageRequest", 90, 90) })
        assertEquals("亮度90% 色温90%", pattern(page))
        val dimming = page.supportFragmentManager.fragments.filterIsInstance<GroupDimmingFragment>().single()
        // The dimming fragment's Lumin and Temper fields take the preset's values.
        assertEquals(listOf(90, 90), listOf(dimming.Lumin, dimming.Temper))
        assertEquals(1, sent(home, "gr3102").size) // the dimming page shows the preset without sending it again
        Screens.idle(2100)
        assertEquals(View.GONE, label.visibility) // the "sent" label goes after two seconds
    }
}
