package com.torbenix.gthome.control2

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cloud.GatewayReporter
import com.torbenix.gthome.host.Screens
import com.torbenix.module_device.R
import androidx.recyclerview.widget.RecyclerView
import com.torbenix.module_device.ui.devicedetail.zigbee.sensor.SensorLogRVAdapter
import com.torbenix.module_device.ui.deviceinfo.DeviceInfoActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Security and temperature-humidity sensors: what the sensor reports through the gateway shows on its panel with today's log; a temperature range set on the info page. */
@RunWith(RobolectricTestRunner::class)
class SensorTest {
    @After
    fun tearDown() = Screens.reset()

    @Test
    fun doorSensorAlarmShowsOnPanelAndInTodaysLog() {
        val d = Stage.zigbee("c2-door", "门磁", "00158D00C2000101", "0FBE", "01", "02", """{"switchState":"02","dianya":"3.0"}""")
        val a = Stage.open(d)
        assertTrue(Screens.await(5000) { Stage.panel(a, R.id.tv_title) == "已关闭" })
        GatewayReporter.event(Stage.cloud, d.id, """{"switchState":"01","sosState":"01"}""", "门磁报警", "2")
        // today's log as the panel's list holds it (lists nested in the panel's pager are not laid out under Robolectric)
        val log = a.findViewById<RecyclerView>(R.id.rv_log).adapter as SensorLogRVAdapter
        assertTrue(Screens.await(10000) { log.itemCount == 1 && log.getItem(0).content == "门磁报警" })
        assertEquals("2", log.getItem(0).type) // shown as "警报"
        assertTrue(Screens.await { Stage.panel(a, R.id.tv_title) == "警报" }) // the report reaches the panel through Room, apart from the log
        assertEquals("01", Stage.local(d.id)!!.switchState)
    }

    @Test
    fun temperatureHumidityReadingShowsOnPanel() {
        val d = Stage.zigbee("c2-th", "温湿度", "00158D00C2000102", "0FB4", "01", "02", """{"temp":"20","humidity":"40","dianya":"3.0"}""")
        val a = Stage.open(d)
        assertTrue(Screens.await(5000) { Stage.text(a, R.id.tv_wendu) == "20.0" })
        GatewayReporter.event(Stage.cloud, d.id, """{"temp":"23.5","humidity":"61"}""", "温湿度上报", "3")
        assertTrue(Screens.await(10000) { Stage.text(a, R.id.tv_wendu) == "23.5" })
        assertEquals("61.0", Stage.text(a, R.id.tv_shidu))
    }

    @Test
    fun temperatureRangeTakesNoDigitAfterThePoint() {
        val d = Stage.zigbee("c2-thr", "温湿度", "00158D00C2000103", "0FBE", "A0", "02", """{"temp":"20","humidity":"40","tempAlarmGorge":"0003","tempAlarmTop":"0004","dianya":"3.0"}""")
        val info = Robolectric.buildActivity(DeviceInfoActivity::class.java, Intent(Stage.app, DeviceInfoActivity::class.java).putExtra("device", d.id)).setup().get()
        val range = { info.findViewById<View>(R.id.item_temp_range)?.findViewById<TextView>(R.id.tv_item_content)?.text.toString() }
        assertTrue(Screens.await(5000) { range() == "30.0℃—40.0℃" })
        info.findViewById<View>(R.id.item_temp_range).performClick()
        Stage.dialog(info, "humidity").requireView().apply {
            // typed key by key as a keyboard does, each key going through the field's filter
            findViewById<EditText>(R.id.et_lower_limit).apply { setText(""); listOf("3", "5", ".", "5").forEach { append(it) } }
            findViewById<View>(R.id.tv_sure).performClick()
        }
        assertTrue(Screens.await(10000) { range() != "30.0℃—40.0℃" })
        assertEquals("35.0℃—40.0℃", range())
    }
}
