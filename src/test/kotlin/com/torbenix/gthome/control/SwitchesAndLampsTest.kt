package com.torbenix.gthome.control

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.torbenix.gthome.control.ControlHost.click
import com.torbenix.gthome.control.ControlHost.inCloud
import com.torbenix.gthome.control.ControlHost.inRoom
import com.torbenix.gthome.control.ControlHost.slide
import com.torbenix.gthome.control.ControlHost.view
import com.torbenix.gthome.host.Screens
import com.torbenix.module_device.ui.devicedetail.zigbee.scenepanel.newscenepanel.NewScenePanelFragment
import com.torbenix.module_device.ui.polarcolorswitch.PolarColorSwitchActivity
import com.torbenix.module_device.ui.polarcolorswitch.panelswitch.PanelSwitchFragment
import com.torbenix.module_device.ui.temperature.TemperatureActivity
import com.torbenix.module_device.ui.temperature.details.ColorTemperatureDetailsActivity
import android.widget.EditText
import com.torbenix.module_device.ui.temperature.scene.SceneFragment
import com.torbenix.service_scene.db.SceneDatabase
import com.torbenix.service_scene.db.entity.Scene
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Panels, scene panels and lamps opened as the device list opens them: a control goes out as the app sends it, the gateway's report brings the state back. */
@RunWith(RobolectricTestRunner::class)
class SwitchesAndLampsTest {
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
        // An eight-way controller (0FAB, its frame carries the bare value 01): its fifth way switches the same way.
        val eight = "00158D00C7B1AB02"
        val first = ControlHost.device(eight, "0FAB0202", "八路控制器1", productType = "02_1")
        val way5 = ControlHost.device(eight, "0FAB0202", "八路控制器5", productType = "02_5")
        click(ControlHost.open(way5).view<ImageView>("cv_switch"))
        assertTrue(reported(way5.id, "01"))
        assertEquals("02", inCloud(first.id)["switchState"].asString)
    }

    @Test
    fun polarPanelWaySwitchesAndThePanelReportsAllWays() {
        val mac = "00158D00C7B18A09"
        ControlHost.device(mac, "0FAA8A09", "极光面板")
        val ways = (1..3).map { ControlHost.device(mac, "0FAA8A09", "极光面板$it", productType = "09_$it") }
        val detail = ControlHost.open(ways[1])
        val a = Screens.next(detail)
        assertTrue(a is PolarColorSwitchActivity)
        Screens.await(5000) { (a as PolarColorSwitchActivity).supportFragmentManager.fragments.any { it is PanelSwitchFragment && it.device.id == ways[1].id && it.view != null } }
        Screens.show(a)
        val page = (a as PolarColorSwitchActivity).supportFragmentManager.fragments
            .first { it is PanelSwitchFragment && it.device.id == ways[1].id }.requireView()
        click(page.findViewById(a.resources.getIdentifier("switch_panel", "id", a.packageName)))
        // The gateway reports the panel with every way's state (multiSwitchStates); the second way is on, the others stay off.
        assertTrue(reported(ways[1].id, "01"))
        assertEquals(listOf("02", "01", "02"), ways.map { inRoom(it.id).switchState })
        assertEquals("已开启", page.findViewById<TextView>(a.resources.getIdentifier("switch_tv", "id", a.packageName)).text.toString())
    }

    /** The row's own view: the swipe list wraps each row in its menu layout and listens on the row. */
    private fun button(list: RecyclerView, position: Int) = (list.findViewHolderForAdapterPosition(position)!!.itemView
        .findViewById<android.view.ViewGroup>(list.resources.getIdentifier("swipe_content", "id", list.context.packageName))).getChildAt(0)

    @Test
    fun buttonBoundToSceneRunsIt() {
        // A scene that keeps no execute-device state yet: pressing its button still spins and runs it.
        val scene = Scene(id = "ctl-scene-home", homeId = ControlHost.homeId, gatewayMac = ControlHost.GW, name = "回家", code = 7, imgUrl = "home", executeDeviceState = null)
        ControlHost.cloud.table("scenes")[scene.id] = JsonParser.parseString(Gson().toJson(scene)).asJsonObject
        runBlocking(Dispatchers.IO) { SceneDatabase.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).sceneDao().insertScene(scene) }
        val d = ControlHost.device("00158D00C7B18A02", "0FAA8A02", "情景面板")
        val a = ControlHost.open(d)
        Screens.show(a)
        val buttons = a.view<RecyclerView>("rv_buttons")
        assertEquals(3, buttons.adapter!!.itemCount)
        // Button 1 is unbound: pressing it opens the scene chooser, which answers with the scene picked.
        click(button(buttons, 0))
        Screens.await(5000) { shadowOf(a).peekNextStartedActivityForResult() != null }
        val chooser = shadowOf(a).nextStartedActivityForResult ?: error("no scene chooser started; toast: ${org.robolectric.shadows.ShadowToast.getTextOfLatestToast()}; home ${pers.dpal.common.util.SPUtil.getString(pers.dpal.common.util.SPUtil.HOME_ID)}")
        shadowOf(a).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().putExtra("/scene/select", scene))
        assertTrue(Screens.await(10000) { ControlHost.cloud.table("panelButtons").values.any { it["deviceId"].asString == d.id && it["wayNumber"].asInt == 1 } })
        // The panel is told which scene number its button 1 runs.
        assertTrue(Screens.await(10000) { ControlHost.inCloud(d.id)["actions"]?.asString?.contains("\"sceneNumber\":\"7\"") == true })
        Screens.await(3000) { Screens.texts(a).contains("回家") }
        assertTrue(Screens.texts(a).contains("回家"))
        // Pressing the bound button runs the scene on the gateway.
        click(button(buttons, 0))
        assertTrue(Screens.await(10000) { ControlHost.cloud.table("deviceLogs").values.any { it["content"]?.asString == "CONTROL SCENE_TRIGGER" } })
        // Unbinding it from its swipe menu ("解绑", then the dialog's yes): the binding goes, and the row reads unbound.
        click(buttons.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.ViewGroup>(a.resources.getIdentifier("swipe_right", "id", a.packageName)).getChildAt(1))
        val page = (a as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments.first { it is NewScenePanelFragment }
        assertTrue(Screens.await(3000) { page.childFragmentManager.findFragmentByTag("delete") != null })
        click(page.childFragmentManager.findFragmentByTag("delete")!!.requireView().findViewById(a.resources.getIdentifier("tv_positive", "id", a.packageName)))
        assertTrue(Screens.await(10000) { ControlHost.cloud.table("panelButtons").values.none { it["deviceId"].asString == d.id } })
        assertTrue(Screens.await(5000) { Screens.texts(a).contains("绑定场景") && !Screens.texts(a).contains("回家") })
    }

    private val temp = """{"switchState":"02","setBrightness":"60","setColorTemperature":"40","duration":"1","delayTime":"0"}"""

    @Test
    fun colourLampTurnsRed() {
        val d = ControlHost.device("00158D00C7B10B02", "0FAA0B02", "彩灯")
        val a = ControlHost.open(d)
        Screens.show(a)
        val red = a.view<RadioButton>("red")
        red.isPressed = true
        click(red)
        assertTrue(Screens.await(10000) { inCloud(d.id)["switchState"].asString == "01" && inRoom(d.id).actions?.contains("\"switchState\":\"01\"") == true })
        assertTrue(inCloud(d.id)["actions"].asString.contains("\"red\":255"))
    }

    @Test
    fun monochromeLampDimsTo40Percent() {
        val d = ControlHost.device("00158D00C7B10D03", "0FAA0D03", "单色温灯", actions = temp, property = """{"duration":"1"}""")
        val a = ControlHost.open(d)
        Screens.show(a)
        assertEquals("已关闭", a.view<TextView>("tv_monochrome_light").text.toString())
        slide(a.view("rp_monochrome_progress_bar"), 0.4f)
        assertTrue(Screens.await(10000) { inRoom(d.id).switchState == "01" && inRoom(d.id).actions?.contains("\"setBrightness\":\"40\"") == true })
        Screens.idle(300)
        assertEquals("亮度40%", a.view<TextView>("tv_monochrome_light").text.toString())
    }

    @Test
    fun twoColourLampOpensOnItsOwnScreen() {
        val d = ControlHost.device("00158D00C7B10D02", "0FAA0D02", "双色温灯", actions = temp, property = """{"duration":"1"}""")
        val detail = ControlHost.open(d)
        assertTrue(detail.isFinishing)
        val a = Screens.next(detail)
        assertTrue(a is TemperatureActivity)
        Screens.idle(500)
        Screens.show(a)
        click(a.view<View>("deng"))
        assertTrue(Screens.await(10000) { inCloud(d.id)["switchState"].asString == "01" && inRoom(d.id).switchState == "01" })
        assertTrue(inRoom(d.id).actions!!.contains("\"setBrightness\":\"60\""))
        assertEquals(View.VISIBLE, a.view<View>("smartLightView").visibility)

        // The scene page: "夏天" sets 90% brightness at colour temperature 90 the same way; the report brings it back.
        a.view<ViewPager2>("vp2_smart").currentItem = 1
        Screens.idle(500)
        val scenes = (a as TemperatureActivity).supportFragmentManager.fragments.first { it is SceneFragment }.requireView()
            .findViewById<RecyclerView>(a.resources.getIdentifier("delayed_recycle", "id", a.packageName))
        click(scenes.findViewHolderForAdapterPosition(1)!!.itemView.findViewById(a.resources.getIdentifier("item", "id", a.packageName)))
        assertTrue(Screens.await(10000) { inRoom(d.id).actions?.contains("\"setColorTemperature\":\"90\"") == true })

        // Its details page (the title's right icon) renames the lamp in the cloud and in Room; the lamp's screen follows.
        click(a.view<View>("iv_right"))
        val details = Screens.next(a) as ColorTemperatureDetailsActivity
        click(details.view<View>("item_device_name"))
        val dialog = details.supportFragmentManager.findFragmentByTag("name")!!.requireView()
        dialog.findViewById<EditText>(a.resources.getIdentifier("et_dialog_content", "id", a.packageName)).setText("卧室灯")
        click(dialog.findViewById(a.resources.getIdentifier("tv_positive", "id", a.packageName)))
        assertTrue(Screens.await(10000) { inRoom(d.id).name == "卧室灯" })
        assertEquals("卧室灯", inCloud(d.id)["name"].asString)
        Screens.await(2000) { Screens.texts(a).contains("卧室灯") }
        assertTrue(Screens.texts(a).contains("卧室灯"))
    }
}
