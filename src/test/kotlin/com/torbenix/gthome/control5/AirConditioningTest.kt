/*
 * Exercises temperature panels, a central AC's indoor unit and an AC housekeeper through their
 * screens under Robolectric, on a 1200dp-tall screen. Each test keeps a device with ControlHost,
 * opens its screen and presses, slides or taps a control. It then waits for the value kept in the
 * device's actions, read by kept, and for the command the cloud recorded, read by lastCmd or
 * dealt. Indoor units are rows in the irDevices table, opened from the central AC's list.
 * Housekeeper tasks are rows in deviceTimedTasks whose status is read back after a switch.
 */
package com.torbenix.gthome.control5

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.torbenix.gthome.control.ControlHost
import com.torbenix.gthome.control.ControlHost.click
import com.torbenix.gthome.control.ControlHost.inCloud
import com.torbenix.gthome.control.ControlHost.inRoom
import com.torbenix.gthome.control.ControlHost.view
import com.torbenix.gthome.host.Screens
import com.torbenix.gthome.scene.SceneHome
import com.torbenix.module_device.ui.devicedetail.DeviceDetailActivity
import com.torbenix.module_device.ui.deviceinfo.DeviceInfoActivity
import com.torbenix.service_device.db.entity.Device
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Temperature panels (AC and floor heating), a central AC's indoor unit and the AC housekeeper: what goes out, what the device brings back. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class AirConditioningTest {
    /**
     * Runs after every test, so whatever Screens holds is reset before the next test starts.
     */
    @After
    fun tearDown() = Screens.reset()

    /**
     * Pulls one value out of the device's kept actions JSON by key, quoted or not: with
     * {"mode":"04"} the key mode gives 04, and with {"tem":27,"isOpen":true} tem gives 27 and
     * isOpen gives true. It returns null when actions is null or the key is absent, so awaits on
     * it keep polling.
     */
    private fun kept(id: String, key: String) = Regex("\"$key\":\"?(\\w+)\"?").find(inRoom(id).actions ?: "")?.groupValues?.get(1)
    /**
     * Empty when the cloud holds no lastCmd for the device, which is how the switched-off case
     * shows nothing went out.
     */
    private fun lastCmd(d: Device) = inCloud(d.id)["lastCmd"]?.asString ?: ""
    private fun text(a: Activity, id: String) = a.view<TextView>(id).text.toString()

    /** An AC panel (0FAC0202) that is on. */
    private fun acPanel(mac: String, temp: String) = ControlHost.keep(ControlHost.device(mac, "0FAC0202", "空调面板",
        actions = """{"switchState":"01","temperature":"$temp","mode":"03","speed":"05","position":"00","lock":"01"}""").copy(switchState = "01"))

    /** Opens the panel and waits until it shows the device's temperature (a person presses what the panel shows). */
    private fun open(d: Device, temp: String) = ControlHost.open(d).also { a -> assertTrue(Screens.await(5000) { text(a, "tv_temp") == temp }) }

    /** A finger down and up at (x, y) of [v]. */
    private fun tap(v: View, x: Float, y: Float) {
        // Both events share the down time t, and the up event is stamped 50 ms later, so the view
        // sees one short press at a single point.
        val t = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        // Gives the view's reaction 300 ms to run before the caller checks anything.
        Screens.idle(300)
    }

    @Test
    fun acPanelSwitchesToHeating() {
        val d = acPanel("00158D00E4AC0201", "24")
        // open has already waited until tv_temp reads 24, so the press below lands on a loaded
        // screen.
        val a = open(d, "24")
        click(a.view<View>("cv_mode_heating"))
        assertTrue(Screens.await(10000) { kept(d.id, "mode") == "04" })
        // The mode code is appended to a fixed prefix in the recorded command, so 04 must follow
        // it.
        assertTrue(lastCmd(d).contains("00200000" + "04"))
        Screens.idle(300)
        assertEquals("制热", text(a, "tv_mode"))
        // Heating is selected and cv_fan_shake is not, so picking a mode leaves the other button
        // unselected.
        assertTrue(a.view<View>("cv_mode_heating").isSelected && !a.view<View>("cv_fan_shake").isSelected)
    }

    @Test
    fun acPanelSetsHighFanSpeed() {
        val d = acPanel("00158D00E4AC0202", "24")
        val a = open(d, "24")
        // Dragged to the far end of the bar; the kept speed becomes 04, while the bar's progress
        // settles at 3.
        ControlHost.slide(a.view<SeekBar>("seekbar_speed"), 1f)
        assertTrue(Screens.await(10000) { kept(d.id, "speed") == "04" })
        assertTrue(lastCmd(d).contains("00400000" + "04"))
        Screens.idle(300)
        assertEquals(3, a.view<SeekBar>("seekbar_speed").progress)
    }

    @Test
    fun acPanelRaisesAndLowersTemperature() {
        val d = acPanel("00158D00E4AC0203", "24")
        val a = open(d, "24")
        click(a.view<View>("cv_temp_plus"))
        assertTrue(Screens.await(10000) { kept(d.id, "temperature") == "25" })
        // Temperatures go out as four digits, so 25 is sent as 0025.
        assertTrue(lastCmd(d).contains("00800000" + "0025"))
        Screens.idle(300)
        assertEquals("25", text(a, "tv_temp"))
        click(a.view<View>("cv_temp_reduce"))
        assertTrue(Screens.await(10000) { kept(d.id, "temperature") == "24" })
        assertTrue(lastCmd(d).contains("00800000" + "0024"))
        Screens.idle(300)
        assertEquals("24", text(a, "tv_temp"))
    }

    @Test
    fun floorHeatingPanelTakesTheDraggedTemperature() {
        // Same actions shape as the AC panel, but with product type 0FAC0302, mode 04 and 20
        // degrees.
        val d = ControlHost.keep(ControlHost.device("00158D00E4AC0301", "0FAC0302", "地暖面板",
            actions = """{"switchState":"01","temperature":"20","mode":"04","speed":"05","position":"00","lock":"01"}""").copy(switchState = "01"))
        val a = open(d, "20")
        // The top of the arc is the middle of 10..35.
        val arc = a.view<View>("seekbar_temp")
        // x at half the width and y=1 put the tap on the arc's top; the midpoint of 10..35 is
        // 22.5, and the test expects 22 to be kept and shown.
        tap(arc, arc.width / 2f, 1f)
        assertTrue(Screens.await(10000) { kept(d.id, "temperature") == "22" })
        assertTrue(lastCmd(d).contains("04000000" + "0022"))
        Screens.idle(300)
        assertEquals("22", text(a, "tv_temp"))
    }

    @Test
    fun temperaturePanelLocksFromItsInformationPage() {
        val d = acPanel("00158D00E4AC0204", "24")
        val a = open(d, "24")
        click(a.view<View>("iv_right"))
        val info = Screens.next(a)
        assertTrue(info is DeviceInfoActivity)
        // The lock switch exists only once the information page has loaded, so its lookup is
        // polled rather than read once.
        assertTrue(Screens.await(5000) { info.findViewById<View>(id(info, "sb_lock_state")) != null })
        Screens.idle(300)
        click(info.view<View>("sb_lock_state"))
        // Turning the lock on moves the kept lock value from 01 to 02.
        assertTrue(Screens.await(10000) { kept(d.id, "lock") == "02" })
        assertTrue(lastCmd(d).contains("00001000" + "02"))
    }

    @Test
    fun temperaturePanelRules() {
        // Switched off: speed and temperature are refused with a hint, nothing goes out.
        val off = ControlHost.device("00158D00E4AC0205", "0FAC0202", "空调面板",
            actions = """{"switchState":"02","temperature":"24","mode":"03","speed":"05","position":"00","lock":"01"}""")
        // This panel's actions carry switchState 02, where the running panels carry 01.
        val a = open(off, "24")
        click(a.view<View>("cv_temp_plus"))
        ControlHost.slide(a.view<SeekBar>("seekbar_speed"), 1f)
        // Only the latest toast is read; the plus press and the slide are both expected to end in
        // this hint.
        assertEquals("请先打开设备", ShadowToast.getTextOfLatestToast())
        Screens.idle(1000)
        // An empty lastCmd means neither the press nor the slide reached the cloud.
        assertEquals("", lastCmd(off))
        // Finished, so that the next panel's screen is the one being driven.
        a.finish()
        // At the top of the range (30) the AC panel holds its temperature.
        val top = acPanel("00158D00E4AC0206", "30")
        val b = open(top, "30")
        // Pressing plus at 30 still sends a command, but it carries 0030, so the value is held
        // rather than raised.
        click(b.view<View>("cv_temp_plus"))
        assertTrue(Screens.await(10000) { lastCmd(top).contains("00800000" + "0030") })
        assertEquals("30", text(b, "tv_temp"))
        b.finish()
        // At the bottom (10) the floor heating panel holds its temperature.
        val low = ControlHost.keep(ControlHost.device("00158D00E4AC0302", "0FAC0302", "地暖面板",
            actions = """{"switchState":"01","temperature":"10","mode":"04","speed":"05","position":"00","lock":"01"}""").copy(switchState = "01"))
        val c = open(low, "10")
        // Likewise, minus at 10 sends 0010.
        click(c.view<View>("cv_temp_reduce"))
        assertTrue(Screens.await(10000) { lastCmd(low).contains("04000000" + "0010") })
        assertEquals("10", text(c, "tv_temp"))
    }

    /** The central AC with one indoor unit (as the cloud lists it), opened from the central AC's list. */
    private fun indoorUnit(mac: String, code: String, actions: String? = null): Pair<Device, Activity> {
        // The central AC itself; its indoor unit exists only as the irDevices row below, linked to
        // it by deviceId.
        val ac = ControlHost.device(mac, "0FE60207", "中央空调")
        val id = "ctl5-unit-$mac"
        // actions is added only when given; without it the unit is expected to open showing 26.
        ControlHost.cloud.table("irDevices")[id] = JsonParser.parseString("""{"id":"$id","deviceId":"${ac.id}","homeId":"${ac.homeId}",
            "gatewayId":"${ac.gatewayId}","name":"空调$code","centralAcCode":"$code","type":7}""").asJsonObject.apply { if (actions != null) addProperty("actions", actions) }
        val a = ControlHost.open(ac)
        // The row is found by the name 空调 plus the code, as written into the row above.
        SceneHome.tapRow(a.view<RecyclerView>("rv_child_ac"), "空调$code")
        val unit = Screens.next(a)
        assertTrue(unit is DeviceDetailActivity)
        // The expected temperature is 26 without actions, else the number after tem, e.g. 30 for
        // {"tem":30,...}.
        assertTrue(Screens.await(5000) { text(unit, "tv_temp") == (if (actions == null) "26" else Regex("\"tem\":(\\d+)").find(actions)!!.groupValues[1]) })
        return ac to unit
    }

    /** What the cloud stand-in kept of each command for [d]: its field [f]. */
    private fun sent(d: Device, f: String) = (ControlHost.cloud.commands as List<*>).filter { it!!.javaClass.getField("deviceId").get(it) == d.id }
        .map { it!!.javaClass.getField(f).get(it) }

    /**
     * Takes the payload of each command sent for ac and keeps its controlParam object; commands
     * with a null payload or no controlParam are dropped by mapNotNull.
     */
    private fun dealt(ac: Device) = sent(ac, "payload").mapNotNull { (it as JsonObject?)?.getAsJsonObject("controlParam") }

    @Test
    fun centralAcUnitRunsInHeatingMode() {
        val (ac, unit) = indoorUnit("00158D00E4E60201", "0102")
        click(unit.view<View>("cv_mode_heating"))
        // Unit commands go out under the central AC's id, and the unit is told apart by
        // centralAcCode inside actions.
        assertTrue(Screens.await(10000) { dealt(ac).any { it["controlType"].asString == "CENTRAL_AC_MODE_HOT" } })
        assertEquals("0102", dealt(ac).last().getAsJsonObject("actions")["centralAcCode"].asString)
        val id = "ctl5-unit-00158D00E4E60201"
        // The unit's kept state lives on its irDevices id: heating is mode 4, and the unit is
        // switched on along with it.
        assertTrue(Screens.await(5000) { kept(id, "mode") == "4" && kept(id, "isOpen") == "true" })
        Screens.idle(300)
        assertEquals("制热", text(unit, "tv_mode"))
        assertTrue(unit.view<View>("cv_mode_heating").isSelected && unit.view<View>("cv_ac_switch").isSelected)
    }

    @Test
    fun centralAcUnitSetsHighSpeedAndWarmer() {
        val (ac, unit) = indoorUnit("00158D00E4E60202", "0103")
        ControlHost.slide(unit.view<SeekBar>("seekbar_speed"), 1f)
        // Sliding to the end sends the high wind-speed type; the unit then keeps airSpeed 2, and
        // the bar shows 2.
        assertTrue(Screens.await(10000) { dealt(ac).any { it["controlType"].asString == "CENTRAL_AC_WIND_SPEED_HIGHT" } })
        click(unit.view<View>("cv_temp_plus"))
        assertTrue(Screens.await(10000) { dealt(ac).any { it["controlType"].asString == "CENTRAL_AC_TEMP" } })
        // One step up from the default 26 gives 27.
        assertEquals("27", dealt(ac).last().getAsJsonObject("actions")["temp"].asString)
        val id = "ctl5-unit-00158D00E4E60202"
        assertTrue(Screens.await(5000) { kept(id, "tem") == "27" && kept(id, "airSpeed") == "2" })
        Screens.idle(300)
        assertEquals("27", text(unit, "tv_temp"))
        assertEquals(2, unit.view<SeekBar>("seekbar_speed").progress)
    }

    @Test
    fun centralAcUnitTemperatureStaysWithin16To30() {
        // Starts at the top, 30; pressing plus still sends a temp command, and it carries 30.
        val (ac, unit) = indoorUnit("00158D00E4E60203", "0104", """{"isOpen":true,"tem":30,"mode":1,"airSpeed":0}""")
        assertEquals("30", text(unit, "tv_temp"))
        click(unit.view<View>("cv_temp_plus"))
        assertTrue(Screens.await(10000) { dealt(ac).any { it["controlType"].asString == "CENTRAL_AC_TEMP" } })
        assertEquals("30", dealt(ac).last().getAsJsonObject("actions")["temp"].asString)
        unit.finish()
        // A second unit, on another central AC, starts at the bottom, 16.
        val (ac2, low) = indoorUnit("00158D00E4E60204", "0105", """{"isOpen":true,"tem":16,"mode":1,"airSpeed":0}""")
        click(low.view<View>("cv_temp_reduce"))
        assertTrue(Screens.await(10000) { dealt(ac2).any { it["controlType"].asString == "CENTRAL_AC_TEMP" } })
        assertEquals("16", dealt(ac2).last().getAsJsonObject("actions")["temp"].asString)
        assertEquals("16", text(low, "tv_temp"))
    }

    /** The AC housekeeper (0FE60202) with its first timed task kept in the cloud: heating to 28℃ at low speed. */
    private fun housekeeper(mac: String, switchTime: Long): Pair<Device, Activity> {
        // switchTime set to now keeps the housekeeper online; offlineHousekeeperRefusesTasks sets
        // it five hours back so that it shows as offline.
        val d = ControlHost.keep(ControlHost.device(mac, "0FE60202", "空调管家").copy(switchTime = switchTime))
        // One enabled task (status 1) at index 1 that heats to 28 at low speed; the tests read its
        // status back from this row.
        ControlHost.cloud.table("deviceTimedTasks")["ctl5-task-$mac"] = JsonParser.parseString("""{"id":"ctl5-task-$mac","zigbeeMac":"$mac","taskIndex":1,
            "status":1,"repeatTime":0,"taskInterval":1440,"startTime":"08:00","controlType":6,"acSwitch":"ON","acMode":"HEAT","acWindSpeed":"LOW",
            "acWindDirection":"AUTO","acTemp":28,"createTime":0,"modifyTime":0}""").asJsonObject
        val a = ControlHost.open(d)
        // Waits for the first row's switch to show; the result is not asserted, so if the list
        // never loads, the later row(a) lookup is what throws.
        Screens.await(5000) { a.view<RecyclerView>("rv_layout").findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(id(a, "sb_button"))?.visibility == View.VISIBLE }
        return d to a
    }

    /**
     * Looks a view id up by name in the app's package; getIdentifier gives 0 when no such id
     * exists.
     */
    private fun id(a: Activity, name: String) = a.resources.getIdentifier(name, "id", a.packageName)
    /**
     * The first row of the task list; !! throws if that row is not laid out.
     */
    private fun row(a: Activity) = a.view<RecyclerView>("rv_layout").findViewHolderForAdapterPosition(0)!!.itemView

    @Test
    fun housekeeperTaskShowsItsModeAndSwitchesOff() {
        val mac = "00158D00E4E60211"
        val (_, a) = housekeeper(mac, System.currentTimeMillis())
        assertEquals("制热", row(a).findViewById<TextView>(id(a, "tv_mode")).text.toString())
        assertEquals("28℃", row(a).findViewById<TextView>(id(a, "tv_wendu")).text.toString())
        // Cleared, so the toast awaited below can only come from this click.
        ShadowToast.reset()
        click(row(a).findViewById(id(a, "sb_button")))
        assertTrue(Screens.await(10000) { ShadowToast.getTextOfLatestToast() == "禁用成功" })
        // Switching the task off writes status 0 back to its cloud row.
        assertEquals(0, ControlHost.cloud.table("deviceTimedTasks")["ctl5-task-$mac"]!!["status"].asInt)
        assertFalse(row(a).findViewById<android.widget.CompoundButton>(id(a, "sb_button")).isChecked)
    }

    @Test
    fun offlineHousekeeperRefusesTasks() {
        val mac = "00158D00E4E60212"
        // Last seen five hours ago.
        val (d, a) = housekeeper(mac, System.currentTimeMillis() - 5 * 3600_000L)
        // Tapping the row body only shows 设备已离线; no task page is started.
        click(row(a).findViewById(id(a, "cl_layout")))
        assertEquals("设备已离线", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(a).peekNextStartedActivity())
        click(row(a).findViewById(id(a, "sb_button")))
        Screens.idle(1000)
        // The status stays 1, and no command of any kind went out for the device.
        assertEquals(1, ControlHost.cloud.table("deviceTimedTasks")["ctl5-task-$mac"]!!["status"].asInt)
        assertTrue(sent(d, "kind").isEmpty())
    }
}
