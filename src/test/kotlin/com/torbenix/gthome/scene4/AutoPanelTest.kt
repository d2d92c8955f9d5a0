/*
 * Builds a new automation through the editor's chain of screens. The door sensor is chosen as
 * trigger and its option confirmed, then panels are picked from the Zigbee device list with one on
 * or off option. Child screens come from SceneHome.child and close with back(), innermost first.
 * After saving, automate() finds the automation's code in the cloud's autos table. It returns the
 * loadCmd of every AUTOMATE_LOAD message for that code and gateway, which the tests compare with
 * SwitchPanelCommand.getSwitchCmd.
 */
package com.torbenix.gthome.scene4

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.example.penn.jz_core.command.device.SwitchPanelCommand
import com.torbenix.gthome.host.Screens
import com.torbenix.gthome.scene.SceneHome
import com.torbenix.module_scene.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** An automation whose action switches panels: the gateway is loaded with each panel's switch command, which the cloud builds. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class AutoPanelTest {
    @After
    fun tearDown() = Screens.reset()

    /** A new automation "[name]": the door sensor's alarm triggers [option] on the panels [panels]; returns the loadCmds sent. */
    private fun automate(home: SceneHome, name: String, option: String, vararg panels: String): List<String> {
        val edit = SceneHome.newEditor(home.smartTab(1), "普通自动化", R.id.item_auto_name, name)
        edit.findViewById<View>(R.id.item_auto_trigger).performClick()
        val trigger = SceneHome.child(edit)
        SceneHome.tapRow(trigger.activity.findViewById(R.id.rv_trigger_device), "门磁")
        (trigger.activity as FragmentActivity).supportFragmentManager.findFragmentByTag("select_trigger_option")!!
            .requireView().findViewById<View>(R.id.tv_positive).performClick()
        Screens.idle(300)
        trigger.back()
        SceneHome.tap(edit.findViewById(R.id.iv_add_execute))
        val kinds = SceneHome.child(edit)
        kinds.activity.findViewById<View>(R.id.siv_zigbee).performClick()
        val devices = SceneHome.child(kinds.activity)
        // The device list is awaited before any row is tapped.
        assertTrue(Screens.await { devices.activity.findViewById<RecyclerView>(R.id.rv_select_device) != null })
        Screens.show(devices.activity)
        // Each name is tapped once, which selects that panel.
        panels.forEach { SceneHome.tapRow(devices.activity.findViewById(R.id.rv_select_device), it) }
        devices.activity.findViewById<View>(R.id.tv_complete).performClick()
        val onOff = SceneHome.child(devices.activity)
        SceneHome.tapRow(onOff.activity.findViewById(R.id.rv_select_function), option)
        assertTrue(Screens.await { onOff.activity.isFinishing })
        onOff.back(); devices.back(); kinds.back()
        // One action row per selected panel.
        assertEquals(panels.size, edit.findViewById<RecyclerView>(R.id.rv_execute).adapter!!.itemCount)

        SceneHome.tap(edit.findViewById(R.id.tv_right))
        assertTrue(Screens.await(10000) { home.cloud.table("autos").values.any { it["homeId"]?.asString == home.homeId && it["name"]?.asString == name } })
        // single() fails if two automations of this home share the name.
        val code = home.cloud.table("autos").values.single { it["homeId"]?.asString == home.homeId && it["name"]?.asString == name }["code"].asString
        // A load message counts only if it has the AUTOMATE_LOAD keyword, this gateway's MAC and
        // the automation's code as automateNumber.
        val loads = { home.sent().filter { it.contains("AUTOMATE_LOAD") && it.contains(home.gatewayMac) && it.contains("\"automateNumber\":\"$code\"") } }
        assertTrue(Screens.await(10000) { loads().size == panels.size })
        assertTrue(Screens.await { edit.isFinishing })
        // The regex takes the loadCmd value made of word characters. A message without that field
        // makes !! throw.
        return loads().map { Regex("\"loadCmd\":\"(\\w*)\"").find(it)!!.groupValues[1] }
    }

    @Test
    fun panelActionIsLoadedWithItsSwitchCommand() {
        val home = SceneHome("13100002101", "00158D0000E22101")
        home.device("00158D0000E22111", "门磁", deviceType = "81", productType = "01")
        val panel = home.device("00158D0000E22112", "客厅面板", deviceType = "05", productType = "02")
        val cmds = automate(home, "门开亮灯", "打开", "客厅面板")
        // getSwitchCmd for this panel's MAC, with way 1 and state 1 for 打开. The list must hold
        // just that one command.
        assertEquals(listOf(SwitchPanelCommand.getInstance().getSwitchCmd("0FAA", home.gatewayMac, panel.zigbeeMac, 1, 1)), cmds)
        assertEquals("02", home.cloud.table("devices")[panel.id]!!["switchState"].asString) // only asked for its command, the panel stays off
    }

    /** Switching off, and a two-way panel's second way: each command names its way and state. */
    @Test
    fun panelWaysAndOffAreLoaded() {
        val home = SceneHome("13100002102", "00158D0000E22102")
        home.device("00158D0000E22121", "门磁", deviceType = "81", productType = "01")
        val one = home.device("00158D0000E22122", "玄关面板", deviceType = "05", productType = "02")
        val two = home.device("00158D0000E22123", "卧室二路", deviceType = "06", productType = "02_2")
        val cmds = automate(home, "门开关灯", "关闭", "玄关面板", "卧室二路")
        val panel = SwitchPanelCommand.getInstance()
        // Compared as sets, so load order does not matter. The one-way panel uses way 1, the
        // two-way panel uses way 2, and both use state 2 for 关闭.
        assertEquals(setOf(panel.getSwitchCmd("0FAA", home.gatewayMac, one.zigbeeMac, 1, 2), panel.getSwitchCmd("0FAA", home.gatewayMac, two.zigbeeMac, 2, 2)), cmds.toSet())
    }
}
