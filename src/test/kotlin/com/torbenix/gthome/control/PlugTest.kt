package com.torbenix.gthome.control

import android.view.View
import android.widget.TextView
import com.torbenix.gthome.control.ControlHost.click
import com.torbenix.gthome.control.ControlHost.inCloud
import com.torbenix.gthome.control.ControlHost.inRoom
import com.torbenix.gthome.control.ControlHost.view
import com.torbenix.gthome.host.Screens
import com.torbenix.module_device.ui.electriclog.ElectricLogActivity
import com.torbenix.service_device.db.DeviceDatabase
import com.google.gson.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Metering plugs: the switch goes out as a direct control, the report brings state and readings back; the logs show the cloud's metering. */
@RunWith(RobolectricTestRunner::class)
class PlugTest {
    @After
    fun tearDown() = Screens.reset()

    @Test
    fun plugSwitchesOnAndShowsItsElectricity() {
        val mac = "00158D00C7B1C801"
        ControlHost.cloud.table("electricLogs")["el-$mac"] = JsonParser.parseString(
            """{"id":"el-$mac","deviceMac":"$mac","zigbeeMac":"$mac","gatewayMac":"${ControlHost.GW}","userId":"u","createTime":${System.currentTimeMillis()},
               "electricQuantity":1.25,"power":30.5,"voltage":220.0,"current":0.14}""").asJsonObject
        val d = ControlHost.device(mac, "0FC80102", "插座", actions = """{"dianya":"220.1","dianliu":"0.14","gonglv":"30.5","dianliang":"12.3"}""")
        val a = ControlHost.open(d)
        Screens.await(5000) { a.view<TextView>("tv_day_electricity").text == "1.25" }
        Screens.show(a)
        assertEquals("1.25", a.view<TextView>("tv_day_electricity").text.toString())
        click(a.view<View>("cv_switch"))
        assertTrue(Screens.await(10000) { inRoom(d.id).switchState == "01" })
        assertEquals("01", inCloud(d.id)["switchState"].asString)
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
        val kept = runBlocking(Dispatchers.IO) { DeviceDatabase.getInstance(a).electricLogDao().getElectricLogs(mac) }
        assertEquals(1.25f, kept.single().electricQuantity)
    }
}
