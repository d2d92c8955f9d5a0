package com.torbenix.gthome.control

import android.view.View
import android.widget.TextView
import com.torbenix.gthome.control.ControlHost.click
import com.torbenix.gthome.control.ControlHost.inCloud
import com.torbenix.gthome.control.ControlHost.inRoom
import com.torbenix.gthome.control.ControlHost.view
import com.torbenix.gthome.host.Screens
import com.torbenix.module_mqtt.MqttManager
import com.torbenix.service_device.db.entity.Device
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Curtains and control boxes: open/close go out as device commands; the report brings position and state back to the screen. */
@RunWith(RobolectricTestRunner::class)
class CurtainTest {
    @After
    fun tearDown() = Screens.reset()

    @Test
    fun zigbeeCurtainOpensAndShowsReportedPosition() {
        val d = ControlHost.device("00158D00C7B10E02", "0FAA0E02", "卧室窗帘", actions = """{"position":"00"}""")
        val a = ControlHost.open(d)
        Screens.show(a)
        click(a.view<View>("cv_open"))
        assertTrue(Screens.await(10000) { inRoom(d.id).switchState == "01" })
        assertEquals("64", inCloud(d.id)["actions"].asString.let { Regex("\"position\":\"(\\w+)\"").find(it)!!.groupValues[1] })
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
        assertTrue(inCloud(d.id)["actions"].asString.contains("\"controlState\":\"1\""))
    }

    @Test
    fun wifiCurtainOpensAndItsMotorReportsTheOpening() {
        val mac = "A4CF12C7B10001"
        val d = ControlHost.keep(Device(id = "ctl-wifi-curtain", name = "Wi-Fi窗帘", homeId = ControlHost.homeId, wifiMac = mac, type = 2,
            deviceType = "WifiCurtain", switchState = "02", actions = """{"wifiCurtainInfo":{"deviceState":0},"position":"00"}"""))
        ControlHost.loggedIn()
        MqttManager.getInstance().subscribeTopic("client/cmotor/_$mac") // as the device list does for each Wi-Fi device
        Screens.await(1000) { false }
        val a = ControlHost.open(d)
        Screens.show(a)
        click(a.view<View>("cv_open"))
        assertTrue(Screens.await(10000) { inRoom(d.id).actions?.contains("\"deviceState\":100") == true })
        assertEquals("01", inCloud(d.id)["switchState"].asString)
        assertEquals("开合度100%", a.view<TextView>("tv_kaihedu").text.toString())
    }
}
