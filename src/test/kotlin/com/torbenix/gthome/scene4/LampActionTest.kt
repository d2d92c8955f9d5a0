/*
 * Robolectric tests for adding lamp actions to a scene. A scene with no actions is seeded in the
 * cloud and opened for editing from its smart-tab row. A lamp is then picked through the ZigBee
 * device screens, set on its control page, and the scene is saved. editor returns the
 * SceneActivity. pick returns the kinds and devices child screens, which are backed out innermost
 * first to return to the editor. save waits for both the cloud record and the gateway's
 * SCENE_LOAD, then returns the stored action and its loadCmd. Expected commands are rebuilt with
 * LampCommand and TwoColorTemperatureCommand from the same gateway and lamp MACs.
 */
package com.torbenix.gthome.scene4

import android.content.Intent
import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.contrarywind.view.WheelView
import com.example.penn.jz_core.command.device.LampCommand
import com.example.penn.jz_core.command.device.TwoColorTemperatureCommand
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.torbenix.gthome.host.Screens
import com.torbenix.gthome.scene.SceneHome
import com.torbenix.module_device.widget.RectProgress
import com.torbenix.module_scene.R
import com.torbenix.module_scene.ui.addsceneexecute.newlampcontrol.control.NewLampControlFragment
import com.torbenix.module_scene.ui.addsceneexecute.selectfunctiondetail.SelectFunctionDetailActivity
import com.torbenix.module_scene.ui.addsceneexecute.selectfunctiondetail.lampfunctiondetail.LampFunctionDetailFragment
import com.torbenix.module_scene.ui.addsceneexecute.twocolortemperature.control.ControlFragment
import com.torbenix.module_scene.ui.scene.SceneActivity
import com.torbenix.module_scene.ui.smart.SmartFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import pers.dpal.common.widget.BrightnessBarView

/** A lamp action added to a scene being edited: its page's brightness, colour or colour temperature reach the cloud and the gateway. */
@RunWith(RobolectricTestRunner::class)
class LampActionTest {
    @After
    fun tearDown() = Screens.reset()

    /** The home's scene [id] (no actions yet) opened for editing from its row on the smart tab. */
    private fun editor(home: SceneHome, id: String, code: Int): SceneActivity {
        // The scene is written straight into the cloud table with an empty executeDeviceState,
        // which save later waits to see change.
        home.cloud.table("scenes")[id] = JsonObject().apply {
            addProperty("id", id); addProperty("homeId", home.homeId); addProperty("gatewayMac", home.gatewayMac)
            addProperty("name", "灯光$code"); addProperty("imgUrl", "scene_02"); addProperty("code", code); addProperty("sceneType", 0)
            addProperty("executeDeviceState", "[]"); addProperty("sort", 99); addProperty("createTime", code.toLong())
        }
        val main = home.main()
        // Switches the main screen to the smart tab; the idle lets the tab and its list attach
        // before the SmartFragment is looked up.
        main.findViewById<View>(com.torbenix.gthome.R.id.ll_nav_smart).performClick()
        Screens.idle(1000)
        val smart = main.supportFragmentManager.fragments.filterIsInstance<SmartFragment>().single()
        val rv = smart.requireView().findViewById<RecyclerView>(R.id.rv_scene)
        assertTrue(Screens.await { SceneHome.texts(rv).contains("灯光$code") })
        // Tapping the row's iv_set only records the started SceneActivity intent under
        // Robolectric. That intent is then built and set up here as a live activity.
        SceneHome.tap((0 until rv.childCount).map { rv.getChildAt(it) }.first { SceneHome.texts(it).contains("灯光$code") }.findViewById(R.id.iv_set))
        return Robolectric.buildActivity(SceneActivity::class.java, shadowOf(main).nextStartedActivity).setup().get().also { Screens.idle(500) }
    }

    /** "+", ZigBee devices, the rows named [names]; returns the kinds and devices screens (the lamp page is the devices screen's child). */
    private fun pick(edit: SceneActivity, vararg names: String): Pair<SceneHome.Child, SceneHome.Child> {
        // Each step opens a child screen, taken by SceneHome.child from the screen that started
        // it.
        SceneHome.tap(edit.findViewById(R.id.iv_add_execute))
        val kinds = SceneHome.child(edit)
        kinds.activity.findViewById<View>(R.id.siv_zigbee).performClick()
        val devices = SceneHome.child(kinds.activity)
        // Waits until rv_select_device exists before rows are tapped by name.
        assertTrue(Screens.await { devices.activity.findViewById<RecyclerView>(R.id.rv_select_device) != null })
        names.forEach { SceneHome.tapRow(devices.activity.findViewById(R.id.rv_select_device), it) }
        // Completing the selection starts the lamp's control page, which callers take as the
        // devices screen's child.
        devices.activity.findViewById<View>(R.id.tv_complete).performClick()
        return kinds to devices
    }

    /** Saves the edited scene; returns its one saved action and the command loaded into the gateway. */
    private fun save(home: SceneHome, edit: SceneActivity, id: String, code: Int): Pair<JsonObject, String> {
        // tv_right saves the scene. The cloud record counts as saved once executeDeviceState is no
        // longer "[]", and it must then hold exactly one action, since single throws otherwise.
        SceneHome.tap(edit.findViewById(R.id.tv_right))
        assertTrue(Screens.await(10000) { home.cloud.table("scenes")[id]?.get("executeDeviceState")?.asString != "[]" })
        val action = (JsonParser.parseString(home.cloud.table("scenes")[id]!!["executeDeviceState"].asString) as JsonArray).single().asJsonObject
        // The gateway must receive a SCENE_LOAD with the scene's code as sceneNumber. The last
        // such message is used, and loadCmd is pulled from its JSON text as a run of word
        // characters.
        assertTrue(Screens.await(10000) { home.sent().any { it.contains("SCENE_LOAD") && it.contains("\"sceneNumber\":\"$code\"") } })
        assertTrue(Screens.await { edit.isFinishing })
        val load = home.sent().last { it.contains("SCENE_LOAD") && it.contains("\"sceneNumber\":\"$code\"") }
        return action to Regex("\"loadCmd\":\"(\\w+)\"").find(load)!!.groupValues[1]
    }

    /** The lamp page's control page. */
    private fun page(activity: android.app.Activity) = (activity as FragmentActivity).supportFragmentManager.fragments
        .first { it is NewLampControlFragment || it is ControlFragment }

    /** A finger drag on the brightness bar, let go at [percent] of its width. */
    private fun drag(bar: RectProgress, percent: Int) {
        // x lies at percent of the bar's inner width past its left padding. For example, a 200px
        // bar with 10px padding on each side at 50 gives 10 + 180 × 0.5 = 100. DOWN and UP at the
        // same point and time make a tap there, with no move events.
        val t = SystemClock.uptimeMillis()
        val x = bar.paddingLeft + (bar.width - bar.paddingLeft - bar.paddingRight) * percent / 100f
        for (a in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) bar.dispatchTouchEvent(MotionEvent.obtain(t, t, a, x, 10f, 0))
        Screens.idle(300)
    }

    @Test
    fun colourLampActionKeepsColourAndBrightness() {
        val home = SceneHome("13100002001", "00158D0000E22001")
        val lamp = home.device("00158D0000E22011", "彩灯", deviceType = "0B", productType = "02")
        val edit = editor(home, "sc2001", 21)
        val (kinds, devices) = pick(edit, "彩灯")
        val page = SceneHome.child(devices.activity)
        Screens.show(page.activity)
        val view = page(page.activity).requireView()
        view.findViewById<View>(R.id.purple).performClick() // preset 160/32/240
        Screens.idle(300)
        drag(view.findViewById(R.id.rp_progress_bar), 0) // down to black and up again: the colour keeps its hue
        drag(view.findViewById(R.id.rp_progress_bar), 50)
        // After the last drag the label must read that drag's percent.
        assertEquals("50%", view.findViewById<android.widget.TextView>(R.id.tv_brightness).text.toString())
        page.activity.findViewById<View>(R.id.tv_complete).performClick()
        assertTrue(Screens.await { page.activity.isFinishing })
        // Backs out of the lamp page, the devices screen and the kinds screen, innermost first,
        // returning to the editor whose action list is then read.
        page.back(); devices.back(); kinds.back()
        assertTrue(SceneHome.texts(edit.findViewById(R.id.rv_execute)).contains("彩灯"))

        val (action, loadCmd) = save(home, edit, "sc2001", 21)
        // Expected colour: purple 160/32/240 is converted to HSV with its value set to 0.5 for 50%
        // brightness, then back to RGB. The saved colorR/G/B must be these dimmed components, not
        // the preset's.
        val hsv = FloatArray(3).also { Color.RGBToHSV(160, 32, 240, it) }.also { it[2] = 0.5f }
        val dimmed = Color.HSVToColor(hsv)
        val a = action.getAsJsonObject("controlParam").getAsJsonObject("actions")
        assertEquals(lamp.id, action["deviceId"].asString)
        assertEquals(listOf(50, 1, Color.red(dimmed), Color.green(dimmed), Color.blue(dimmed)),
            listOf("setBrightness", "colorMode", "colorR", "colorG", "colorB").map { a[it].asInt })
        assertEquals("1", a["controlState"].asString)
        // The loaded command is the colour command built from the same dimmed RGB.
        assertEquals(LampCommand.getInstance().getAdjustColorCmd(home.gatewayMac, lamp.zigbeeMac, 1, Color.red(dimmed), Color.green(dimmed), Color.blue(dimmed), 1), loadCmd)
        assertTrue(ShadowToast.showedToast("场景修改成功"))
    }

    @Test
    fun twoColourLampActionKeepsBrightnessAndColourTemperature() {
        val home = SceneHome("13100002002", "00158D0000E22002")
        val lamp = home.device("00158D0000E22021", "吸顶灯", deviceType = "0D", productType = "02")
        val edit = editor(home, "sc2002", 22)
        val (kinds, devices) = pick(edit, "吸顶灯")
        val page = SceneHome.child(devices.activity)
        val view = page(page.activity).requireView()
        // Progress is set directly rather than dragged; the editor row must then show both values
        // as percents.
        view.findViewById<SeekBar>(R.id.sb_brightness).progress = 70
        view.findViewById<SeekBar>(R.id.sb_color_temperature).progress = 35
        page.activity.findViewById<View>(R.id.tv_complete).performClick()
        assertTrue(Screens.await { page.activity.isFinishing })
        page.back(); devices.back(); kinds.back()
        assertTrue(SceneHome.texts(edit.findViewById(R.id.rv_execute)).any { it.contains("亮度70% | 色温35%") })

        val (action, loadCmd) = save(home, edit, "sc2002", 22)
        val a = action.getAsJsonObject("controlParam").getAsJsonObject("actions")
        assertEquals(lamp.id, action["deviceId"].asString)
        // duration is expected as 0, matching the 0 passed to getSwitchTemperOrCmd along with
        // true, 70 and 35.
        assertEquals(listOf(70, 35, 0), listOf("setBrightness", "setColorTemperature", "duration").map { a[it].asInt })
        assertEquals(TwoColorTemperatureCommand.getInstance().getSwitchTemperOrCmd(home.gatewayMac, lamp.zigbeeMac, true, 0, 70, 35), loadCmd)
    }

    /** A lamp is chosen alone; switched off on its page it keeps no colour and its close command is loaded. */
    @Test
    fun lampIsChosenAloneAndSwitchedOff() {
        val home = SceneHome("13100002003", "0012C2DF7333CF71")
        val lamp = home.device("00158D0000E22031", "彩灯", deviceType = "0B", productType = "02")
        home.device("00158D0000E22032", "面板", deviceType = "05", productType = "02")
        val edit = editor(home, "sc2003", 23)
        val (kinds, devices) = pick(edit, "彩灯", "面板")
        // Picking the lamp together with the panel is refused with this toast, yet the flow still
        // goes on to the lamp's page.
        assertTrue(ShadowToast.showedToast("当前设备类型不能与其他设备一起选择"))
        val page = SceneHome.child(devices.activity)
        val fragment = page(page.activity)
        fragment.requireView().findViewById<View>(R.id.siv_switch).performClick()
        Screens.idle(300)
        val dialog = fragment.childFragmentManager.findFragmentByTag("switch")!!
        // The wheel in the switch dialog is moved with Screens.drag and confirmed. With the off
        // state chosen, the colour section ll_color must be gone.
        Screens.drag(dialog.requireView().findViewById<WheelView>(R.id.wv_options), 1)
        Screens.idle(500)
        dialog.requireView().findViewById<View>(R.id.tv_positive).performClick()
        Screens.idle(300)
        assertEquals(View.GONE, fragment.requireView().findViewById<View>(R.id.ll_color).visibility)
        page.activity.findViewById<View>(R.id.tv_complete).performClick()
        assertTrue(Screens.await { page.activity.isFinishing })
        page.back(); devices.back(); kinds.back()

        val (action, loadCmd) = save(home, edit, "sc2003", 23)
        val a = action.getAsJsonObject("controlParam").getAsJsonObject("actions")
        // controlState "2" and the stateDes text record the off state, and the loaded command must
        // be the lamp's getSwitchColorCmd.
        assertEquals("2", a["controlState"].asString)
        assertEquals("关闭 | 0档", action["stateDes"].asString)
        assertEquals(LampCommand.getInstance().getSwitchColorCmd(home.gatewayMac, lamp.zigbeeMac, 1), loadCmd)
    }

    /** The colour lamp's function page, as an "on" lamp opens it: left white, it dims the lamp to the bar's level in percent. */
    @Test
    fun colourLampLeftWhiteDimsToTheBarsLevel() {
        val home = SceneHome("13100002004", "002E1E96C1F28C9A")
        val lamp = home.device("00158D0000E22041", "彩灯", deviceType = "0B", productType = "02")
        // The function page is built directly, with the lamp passed as the device_function extra,
        // bypassing the scene editor.
        val page = Robolectric.buildActivity(SelectFunctionDetailActivity::class.java,
            Intent(home.app, SelectFunctionDetailActivity::class.java).putExtra("device_function", lamp)).setup().get()
        Screens.show(page)
        val detail = page.supportFragmentManager.fragments.filterIsInstance<LampFunctionDetailFragment>().single()
        val bar = detail.requireView().findViewById<BrightnessBarView>(R.id.bv_brightness)
        val t = SystemClock.uptimeMillis()
        // A tap at the middle of the bar's width; the fragment's brightness must then land
        // strictly between 0.4 and 0.6.
        for (a in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) bar.dispatchTouchEvent(MotionEvent.obtain(t, t, a, bar.width / 2f, 10f, 0))
        assertTrue(detail.brightness > 0.4f && detail.brightness < 0.6f)
        page.findViewById<View>(R.id.tv_right).performClick()
        assertTrue(Screens.await { page.isFinishing })
        // Closing the page leaves a result intent whose add_execute extra is a JSON array of one
        // action. Its cmd is the dimming command at brightness × 100 truncated, so 0.5 gives 50.
        val action = (JsonParser.parseString(shadowOf(page).resultIntent.getStringExtra("add_execute")) as JsonArray).single().asJsonObject
        assertEquals(LampCommand.getInstance().getDimmingCmd(home.gatewayMac, lamp.zigbeeMac, 1, (detail.brightness * 100).toInt()), action["cmd"].asString)
    }
}
