package com.torbenix.gthome.control

import android.view.View
import android.widget.TextView
import com.torbenix.gthome.control.ControlHost.click
import com.torbenix.gthome.control.ControlHost.inCloud
import com.torbenix.gthome.control.ControlHost.inRoom
import com.torbenix.gthome.control.ControlHost.view
import com.torbenix.gthome.host.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Devices driven by gateway frames (cmdSend): the gateway carries the frame out and reports what the device now keeps. */
@RunWith(RobolectricTestRunner::class)
class HangerAndHeaterTest {
    @After
    fun tearDown() = Screens.reset()

    private fun kept(id: String, key: String) = Regex("\"$key\":\"(\\w+)\"").find(inRoom(id).actions ?: "")?.groupValues?.get(1)

    @Test
    fun clothesHangerLightOnComesBackAsReport() {
        val d = ControlHost.device("00158D00C7B10C02", "0FAA0C02", "晾衣架", actions = """{"lightState":"02","modeState":"00","deviceStatus":"08"}""")
        val a = ControlHost.open(d)
        Screens.show(a)
        click(a.view<View>("cv_switch"))
        assertTrue(Screens.await(10000) { kept(d.id, "lightState") == "01" })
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
        assertEquals("20", inCloud(d.id)["actions"].asString.let { Regex("\"temperature\":\"(\\w+)\"").find(it)!!.groupValues[1] })
        click(a.view<View>("cv_ac_switch"))
        assertTrue(Screens.await(10000) { inRoom(d.id).switchState == "01" && kept(d.id, "switchState") == "01" })
        Screens.idle(300)
        assertTrue(a.view<View>("cv_ac_switch").isSelected)
        click(a.view<View>("cv_temp_plus"))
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
        assertTrue(inCloud(d.id)["lastCmd"].asString.contains("401" + "2FF"))
        Screens.idle(300)
        assertTrue(a.view<View>("cv_ac_switch").isSelected)
        assertEquals("24", a.view<TextView>("tv_temp").text.toString())
    }
}
