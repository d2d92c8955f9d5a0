package com.torbenix.gthome.control

import android.widget.ImageView
import android.widget.TextView
import com.torbenix.gthome.control.ControlHost.click
import com.torbenix.gthome.control.ControlHost.inCloud
import com.torbenix.gthome.control.ControlHost.inRoom
import com.torbenix.gthome.control.ControlHost.view
import com.torbenix.gthome.host.Screens
import com.torbenix.module_device.ui.polarcolorswitch.PolarColorSwitchActivity
import com.torbenix.module_device.ui.polarcolorswitch.panelswitch.PanelSwitchFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Switch panels and switch control cores: the big switch sends the device deal; the gateway's report brings the state back. */
@RunWith(RobolectricTestRunner::class)
class SwitchPanelTest {
    @After
    fun tearDown() = Screens.reset()

    private fun reported(id: String, state: String) =
        Screens.await(10000) { inCloud(id)["switchState"].asString == state && inRoom(id).actions?.contains("\"switchState\":\"$state\"") == true }

    @Test
    fun panelAndControlCoreSwitchOnThroughDeviceDeal() {
        // One-way panel (NewSwitchPanelFragment): the screen stores its choice at once, the report follows.
        val panel = ControlHost.device("00158D00C7B10502", "0FAA0502", "客厅面板")
        val a = ControlHost.open(panel)
        Screens.show(a)
        click(a.view<ImageView>("cv_switch"))
        assertTrue(reported(panel.id, "01"))
        Screens.idle(300)
        assertEquals("已开启", a.view<TextView>("tv_switch").text.toString())

        // Switch control core (SwitchControlCoreFragment, its switch page): on, then off again.
        val core = ControlHost.device("00158D00C7B10D04", "0FAA0D04", "控制芯")
        val b = ControlHost.open(core)
        click(b.view<ImageView>("cv_control_core_switch"))
        assertTrue(reported(core.id, "01"))
        Screens.idle(300)
        assertEquals("已开启", b.view<TextView>("tv_switch_control_core").text.toString())
        click(b.view<ImageView>("cv_control_core_switch"))
        assertTrue(reported(core.id, "02"))
        Screens.idle(300)
        assertEquals("已关闭", b.view<TextView>("tv_switch_control_core").text.toString())
    }

    @Test
    fun secondWayOfTwoWayPanelSwitchesThroughGatewayFrame() {
        // Each way of a multi-way panel is a device of its own (productType "04_N"), all with the panel's MAC.
        val mac = "00158D00C7B10604"
        val way1 = ControlHost.device(mac, "0FAA0604", "二路面板1", productType = "04_1")
        val way2 = ControlHost.device(mac, "0FAA0604", "二路面板2", productType = "04_2")
        val a = ControlHost.open(way2)
        Screens.show(a)
        click(a.view<ImageView>("cv_switch"))
        assertTrue(reported(way2.id, "01"))
        assertTrue(inCloud(way2.id)["lastCmd"]?.asString?.contains(mac) ?: inCloud(way1.id)["lastCmd"].asString.contains(mac))
        assertEquals("02", inCloud(way1.id)["switchState"].asString)
        assertEquals("02", inRoom(way1.id).switchState)
    }

    @Test
    fun polarPanelWaySwitchesAndThePanelReportsAllWays() {
        val mac = "00158D00C7B18A09"
        ControlHost.device(mac, "0FAA8A09", "极光面板")
        val ways = (1..3).map { ControlHost.device(mac, "0FAA8A09", "极光面板$it", productType = "09_$it") }
        val detail = ControlHost.open(ways[1])
        val a = Screens.next(detail)
        assertTrue(a is PolarColorSwitchActivity)
        Screens.idle(500)
        Screens.show(a)
        val page = (a as PolarColorSwitchActivity).supportFragmentManager.fragments
            .first { it is PanelSwitchFragment && it.device.id == ways[1].id }.requireView()
        click(page.findViewById(a.resources.getIdentifier("switch_panel", "id", a.packageName)))
        // The gateway reports the panel with every way's state (multiSwitchStates); the second way is on, the others stay off.
        assertTrue(reported(ways[1].id, "01"))
        assertEquals(listOf("02", "01", "02"), ways.map { inRoom(it.id).switchState })
        assertEquals("已开启", page.findViewById<TextView>(a.resources.getIdentifier("switch_tv", "id", a.packageName)).text.toString())
    }
}
