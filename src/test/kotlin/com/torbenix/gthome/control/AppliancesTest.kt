/*
 * Drives device detail screens through ControlHost. It creates a device, opens its screen, and
 * reads the device back from Room with inRoom and from the cloud with inCloud. Each test taps a
 * control, then waits for the device's report to change the Room row, the cloud record and the
 * view, in that order of checks. Beyond switches, the tests cover a Wi-Fi curtain's report,
 * information page and timers; a plug's electricity and its log by day; a timed task; and a
 * central air conditioner's indoor units.
 */
package com.torbenix.gthome.control

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.torbenix.gthome.control.ControlHost.click
import com.torbenix.gthome.control.ControlHost.inCloud
import com.torbenix.gthome.control.ControlHost.inRoom
import com.torbenix.gthome.control.ControlHost.view
import com.torbenix.gthome.host.Screens
import com.bin.david.form.core.SmartTable
import com.torbenix.module_device.entity.ElectricityTableData
import com.torbenix.module_device.R
import com.torbenix.module_device.ui.devicedetail.wifi.curtain.time.WifiCurtainTimerActivity
import com.torbenix.module_device.ui.devicedetail.zigbee.Intelligentairconditioner.timing.TimedtaskActivity
import com.torbenix.module_device.ui.devicedetail.zigbee.centerac.selectcenterchildac.SelectCenterChildAcActivity
import com.torbenix.module_device.ui.electriclog.ElectricLogActivity
import com.torbenix.module_device.repo.DeviceRepo
import com.torbenix.module_mqtt.MqttManager
import com.torbenix.service_device.db.DeviceDatabase
import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Curtains, control boxes, plugs, hangers, heaters, temperature panels and air conditioners: each control goes out, the device's report comes back. */
@RunWith(RobolectricTestRunner::class)
class AppliancesTest {
    @After
    fun tearDown() = Screens.reset()

    @Test
    fun zigbeeCurtainOpensAndShowsReportedPosition() {
        // The curtain starts at position 00, which shows as 开合度0%.
        val d = ControlHost.device("00158D00C7B10E02", "0FAA0E02", "卧室窗帘", actions = """{"position":"00"}""")
        val a = ControlHost.open(d)
        Screens.show(a)
        click(a.view<View>("cv_open"))
        // Opening is reported back as switchState 01, and closing as 02 below.
        assertTrue(Screens.await(10000) { inRoom(d.id).switchState == "01" })
        // The cloud's actions hold position 64 while the screen shows 100%. The position is pulled
        // from the actions JSON text with a regex.
        assertEquals("64", inCloud(d.id)["actions"].asString.let { Regex("\"position\":\"(\\w+)\"").find(it)!!.groupValues[1] })
        // The wait's result is not asserted. It gives the view up to 2 s to redraw, and
        // assertEquals then reports the actual text if it differs.
        Screens.await(2000) { a.view<TextView>("tv_kaihedu").text == "开合度100%" }
        assertEquals("开合度100%", a.view<TextView>("tv_kaihedu").text.toString())
        click(a.view<View>("cv_close"))
        assertTrue(Screens.await(10000) { inRoom(d.id).switchState == "02" })
        Screens.await(2000) { a.view<TextView>("tv_kaihedu").text == "开合度0%" }
        assertEquals("开合度0%", a.view<TextView>("tv_kaihedu").text.toString())
    }

    @Test
    fun controlBoxStopsThenOpensThroughCmdDeal() {
        val d = ControlHost.device("00158D00C7B10202", "0FAA0202", "控制盒")
        val a = ControlHost.open(d)
        click(a.view<View>("cv_open"))
        // First a stop (04), half a second later the open (01): the gateway reports each.
        assertTrue(Screens.await(10000) { inRoom(d.id).switchState == "01" })
        assertEquals("01", inCloud(d.id)["switchState"].asString)
        // The open arrives as controlState 1 inside the cloud's actions.
        assertTrue(inCloud(d.id)["actions"].asString.contains("\"controlState\":\"1\""))
    }

    @Test
    fun wifiCurtainOpensAndItsMotorReportsTheOpening() {
        val mac = "A4CF12C7B10001"
        ControlHost.loggedIn()
        // The motor joins through the cloud as the save page adds it, with the state it reported (no timers).
        val d = runBlocking { DeviceRepo.INSTANCE.addWiFiNewDevice(Device(id = "", name = "Wi-Fi窗帘", imgUrl = "icon_device", homeId = ControlHost.homeId, wifiMac = mac, type = 2,
            deviceType = "WifiCurtain", switchState = "02", actions = """{"wifiCurtainInfo":{"deviceState":0},"position":"00"}""")) }.dataObject!!
        MqttManager.getInstance().subscribeTopic("client/cmotor/_$mac") // as the device list does for each Wi-Fi device
        // The condition is never true, so this serves only as a pause of up to 1000 ms after
        // subscribing, before the screen opens.
        Screens.await(1000) { false }
        val a = ControlHost.open(d)
        Screens.show(a)
        click(a.view<View>("cv_open"))
        // The motor's report writes deviceState 100 into Room's actions and switchState 01 into
        // the cloud.
        assertTrue(Screens.await(10000) { inRoom(d.id).actions?.contains("\"deviceState\":100") == true })
        assertEquals("01", inCloud(d.id)["switchState"].asString)
        assertEquals("开合度100%", a.view<TextView>("tv_kaihedu").text.toString())
        // Its information page (timers, firmware update, reverse) shows the version the motor reported.
        click(a.view<View>("iv_right"))
        val info = Screens.next(a)
        assertTrue(Screens.await(5000) { Screens.texts(info).contains("1.0") })

        // Its timers (as its information page opens them): the first slot saved as it opens (Monday, open 100%); the motor reports its timers.
        val timers = Robolectric.buildActivity(WifiCurtainTimerActivity::class.java, Intent(a, WifiCurtainTimerActivity::class.java).putExtra("mDevice", inRoom(d.id))).setup().get()
        val rows = timers.view<RecyclerView>("rv_recycle")
        // The first slot's view holder exists only after the list lays out, so it is polled before
        // being tapped.
        assertTrue(Screens.await { rows.findViewHolderForAdapterPosition(0) != null })
        click(rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.rl_layout))
        // The slot's editor opens on a tap, and its title-bar right button saves the slot.
        click(Screens.next(timers).view("tv_right"))
        // The saved slot shows as weekly with one day (每周(1)) and open 100%. The other slots show
        // 未设置.
        assertTrue(Screens.await(10000) { Screens.texts(timers).contains("每周(1)") })
        assertTrue(Screens.texts(timers).any { it.endsWith("打开100%") } && Screens.texts(timers).contains("未设置"))
    }

    @Test
    fun plugWithNoReadingYetOpensAtZero() {
        // A plug created without actions shows 0.00 electricity.
        val a = ControlHost.open(ControlHost.device("00158D00C7B1C802", "0FC80102", "新插座"))
        assertTrue(Screens.await { a.view<TextView>("tv_electricity").text.toString() == "0.00" })
    }

    @Test
    fun plugSwitchesOnAndShowsItsElectricity() {
        val mac = "00158D00C7B1C801"
        // Two cloud readings for the plug: today's 1.25, and one taken 86,400,000 ms (one day)
        // earlier at 0.5.
        ControlHost.cloud.table("electricLogs")["el-$mac"] = JsonParser.parseString(
            """{"id":"el-$mac","deviceMac":"$mac","zigbeeMac":"$mac","gatewayMac":"${ControlHost.GW}","userId":"u","createTime":${System.currentTimeMillis()},
               "electricQuantity":1.25,"power":30.5,"voltage":220.0,"current":0.14}""").asJsonObject
        ControlHost.cloud.table("electricLogs")["el-$mac-1"] = JsonParser.parseString( // yesterday's reading
            """{"id":"el-$mac-1","deviceMac":"$mac","zigbeeMac":"$mac","gatewayMac":"${ControlHost.GW}","userId":"u","createTime":${System.currentTimeMillis() - 86_400_000},
               "electricQuantity":0.5,"power":20.0,"voltage":220.0,"current":0.09}""").asJsonObject
        // tv_electricity shows dianliang (12.3) from actions, while tv_day_electricity shows
        // today's reading from the cloud log.
        val d = ControlHost.device(mac, "0FC80102", "插座", actions = """{"dianya":"220.1","dianliu":"0.14","gonglv":"30.5","dianliang":"12.3"}""")
        val a = ControlHost.open(d)
        Screens.await(5000) { a.view<TextView>("tv_day_electricity").text == "1.25" }
        Screens.show(a)
        assertEquals("1.25", a.view<TextView>("tv_day_electricity").text.toString())
        click(a.view<View>("cv_switch"))
        assertTrue(Screens.await(10000) { inRoom(d.id).switchState == "01" })
        assertEquals("01", inCloud(d.id)["switchState"].asString)
        // The 300 ms idle lets the switch state redraw before the labels are read.
        Screens.idle(300)
        assertEquals("已开启", a.view<TextView>("tv_device_state1").text.toString())
        assertTrue(a.view<TextView>("tv_electricity").text.startsWith("12.3"))

        // "More" opens the electricity log of the day, read from the cloud's metering and kept in Room.
        click(a.view<View>("tv_electricity_log_more"))
        val log = Screens.next(a)
        assertTrue(log is ElectricLogActivity)
        Screens.idle(500)
        Screens.show(log)
        assertTrue(Screens.texts(log).any { it.endsWith("用电情况") })
        // Room keeps a single log for this mac, the day's reading of 1.25.
        val kept = runBlocking(Dispatchers.IO) { DeviceDatabase.getInstance(a).electricLogDao().getElectricLogs(mac) }
        assertEquals(1.25f, kept.single().electricQuantity)
        val table = log.view<SmartTable<ElectricityTableData>>("table")
        assertTrue(Screens.await { table.tableData?.rows?.map { it.electricQuantity } == listOf("1.25") })
        click(log.view<View>("img_left")) // the day before: its own reading
        // The previous day's reading of 0.5 is shown with two decimals as 0.50.
        assertTrue(Screens.await { table.tableData.rows.map { it.electricQuantity } == listOf("0.50") })
    }

    /**
     * Returns the quoted word value for key from Room's actions, or null when actions are null or
     * the key is absent.
     */
    private fun kept(id: String, key: String) = Regex("\"$key\":\"(\\w+)\"").find(inRoom(id).actions ?: "")?.groupValues?.get(1)

    @Test
    fun clothesHangerLightOnComesBackAsReport() {
        // The hanger's light starts at lightState 02, and turning it on is reported as 01.
        val d = ControlHost.device("00158D00C7B10C02", "0FAA0C02", "晾衣架", actions = """{"lightState":"02","modeState":"00","deviceStatus":"08"}""")
        val a = ControlHost.open(d)
        Screens.show(a)
        click(a.view<View>("cv_switch"))
        assertTrue(Screens.await(10000) { kept(d.id, "lightState") == "01" })
        // The cloud's lastCmd keeps the sent command, checked by a fragment of its text.
        assertTrue(inCloud(d.id)["lastCmd"].asString.contains("000C00000101"))
        Screens.idle(300)
        assertEquals("照明已开启", a.view<TextView>("tv_switch").text.toString())
    }

    @Test
    fun heaterSwitchesOnAndRaisesTemperature() {
        val d = ControlHost.device("00158D00C7B16206", "0FE60206", "取暖器",
            actions = """{"switchState":"02","temperature":"20","time":"00:00","mode":"01"}""")
        val a = ControlHost.open(d)
        Screens.show(a)
        // Raising the temperature of a heater that is off is refused.
        click(a.view<View>("cv_temp_plus"))
        // The temperature stays at 20 because the plus was tapped while the heater was off.
        assertEquals("20", inCloud(d.id)["actions"].asString.let { Regex("\"temperature\":\"(\\w+)\"").find(it)!!.groupValues[1] })
        click(a.view<View>("cv_ac_switch"))
        // Both the switchState column and the switchState inside actions must read 01.
        assertTrue(Screens.await(10000) { inRoom(d.id).switchState == "01" && kept(d.id, "switchState") == "01" })
        Screens.idle(300)
        assertTrue(a.view<View>("cv_ac_switch").isSelected)
        click(a.view<View>("cv_temp_plus"))
        // One tap on plus raises 20 to 21, as reported back.
        assertTrue(Screens.await(10000) { kept(d.id, "temperature") == "21" })
        Screens.idle(300)
        assertEquals("21", a.view<TextView>("tv_temp").text.toString())
    }

    @Test
    fun floorHeatingPanelSwitchesOn() {
        val d = ControlHost.device("00158D00C7B1AC03", "0FAC0302", "地暖面板",
            actions = """{"switchState":"02","temperature":"24","mode":"04","speed":"05","position":"00","lock":"01"}""")
        val a = ControlHost.open(d)
        click(a.view<View>("cv_ac_switch"))
        assertTrue(Screens.await(10000) { inRoom(d.id).switchState == "01" && kept(d.id, "switchState") == "01" })
        // The command sent for the panel is checked by a fragment of the cloud's lastCmd.
        assertTrue(inCloud(d.id)["lastCmd"].asString.contains("401" + "2FF"))
        Screens.idle(300)
        assertTrue(a.view<View>("cv_ac_switch").isSelected)
        // The temperature shown, 24, is the one held in the initial actions.
        assertEquals("24", a.view<TextView>("tv_temp").text.toString())
    }

    @Test
    fun savedTaskIsAcknowledgedAndListed() {
        val d = ControlHost.device("00158D00C7B16202", "0FE60202", "空调管家")
        val a = ControlHost.open(d)
        Screens.show(a)
        val list = a.view<RecyclerView>("rv_layout")
        // The task list starts with three rows, before any task is saved.
        assertEquals(3, list.adapter!!.itemCount)
        // cl_layout is found by its resource name in the app's package.
        click(list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(a.resources.getIdentifier("cl_layout", "id", a.packageName)))
        val task = Screens.next(a)
        assertTrue(task is TimedtaskActivity)
        Screens.show(task)
        Screens.idle(1000) // the screen ignores a second tap within a second of the first
        click(task.view<View>("tv_right"))
        // The device's acknowledgement closes the task screen, and the list reloads from the cloud.
        assertTrue(Screens.await(10000) { task.isFinishing })
        // Exactly one timed task is saved in the cloud under the device's zigbeeMac.
        assertEquals(1, ControlHost.cloud.table("deviceTimedTasks").values.count { it["zigbeeMac"].asString == d.zigbeeMac })
        // tv_num becomes visible only once the list has reloaded, so it is awaited before its text
        // is read.
        Screens.await(5000) { list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(a.resources.getIdentifier("tv_num", "id", a.packageName))?.visibility == View.VISIBLE }
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("24小时,1次", row.findViewById<TextView>(a.resources.getIdentifier("tv_num", "id", a.packageName)).text.toString())
    }

    @Test
    fun centralAcAddsIndoorUnits() {
        val d = ControlHost.device("00158D00C7B16207", "0FE60207", "中央空调")
        val a = ControlHost.open(d)
        click(a.view<View>("item_select_ac"))
        val select = Screens.next(a)
        assertTrue(select is SelectCenterChildAcActivity)
        val units = select.view<RecyclerView>("rv_child_ac")
        Screens.idle(300)
        // The selection screen offers 64 indoor units. The first one is tapped and then saved.
        assertEquals(64, units.adapter!!.itemCount)
        ControlHost.tapItem(units, 0)
        click(select.view<View>("tv_right"))
        assertTrue(Screens.await(10000) { select.isFinishing })
        // The unit is kept in the cloud under the gateway and, refreshed, in Room; the gateway's list shows it.
        assertEquals(listOf("0100"), ControlHost.cloud.table("irDevices").values.filter { it["deviceId"]?.asString == d.id }.map { it["centralAcCode"].asString })
        val list = a.view<RecyclerView>("rv_child_ac")
        // The detail screen's indoor-unit list grows to the one saved unit.
        assertTrue(Screens.await(5000) { list.adapter!!.itemCount == 1 })
    }
}
