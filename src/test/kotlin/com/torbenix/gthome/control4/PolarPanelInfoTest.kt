package com.torbenix.gthome.control4

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.contrarywind.view.WheelView
import com.google.gson.JsonParser
import com.kyleduo.switchbutton.SwitchButton
import com.torbenix.gthome.control.ControlHost
import com.torbenix.gthome.control.ControlHost.click
import com.torbenix.gthome.control.ControlHost.inCloud
import com.torbenix.gthome.control.ControlHost.inRoom
import com.torbenix.gthome.control.ControlHost.view
import com.torbenix.gthome.host.Screens
import com.torbenix.gthome.scene.SceneHome
import com.torbenix.module_device.ui.deviceinfo.DeviceInfoActivity
import com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.PolarColorPanelFragment
import com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.lamp.LightBeltControllerActivity
import com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.switchinfor.SwitchInForActivity
import com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.twocolortemperature.LinkageControlOrModeActivity
import com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.twocolortemperature.control.LinkageControlFragment
import com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.updateswitchinfor.*
import com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.updateswitchinfor.updateLinkage.UpdateLinkageActivity
import com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.updateswitchinfor.updatecurtaincontrol.UpdateCurtainControlActivity
import com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.updateswitchinfor.updateLinkage.control.UpdateLinkageControlFragment
import com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.updateswitchinfor.updatelamp.UpdateLightBeltControllerActivity
import com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.updateswitchinfor.updateswitchcontrolcoreswitch.UpdateSwitchControlCoreSwitchActivity
import com.torbenix.module_device.ui.polarcolorswitch.PolarColorSwitchActivity
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_scene.db.entity.Group
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import pers.dpal.common.event.RelayDeviceEvent
import pers.dpal.common.util.SPUtil

/** The polar colour panel's screen, its information page (relay, actuation, a way's linkage) and the linkage pages. */
@RunWith(RobolectricTestRunner::class)
class PolarPanelInfoTest {
    @After
    fun tearDown() = Screens.reset()

    private fun way(mac: String, property: String? = null) =
        ControlHost.keep(ControlHost.device(mac, "0FAA8A09", "极光面板1", property = property, productType = "09_1").copy(spreadingType = "02"))

    /** The panel's screen as the device list opens it, then its information page (the title's right icon). */
    private fun infoPage(d: Device): Pair<DeviceInfoActivity, View> {
        val panel = Screens.next(ControlHost.open(d)) as PolarColorSwitchActivity
        assertTrue(Screens.await(5000) { panel.view<ViewPager2>("vp2_index").adapter!!.itemCount > 0 })
        Screens.idle(500)
        click(panel.view<View>("iv_right"))
        val info = Screens.next(panel) as DeviceInfoActivity
        assertTrue(Screens.await(3000) { info.supportFragmentManager.fragments.any { it is PolarColorPanelFragment } })
        Screens.idle(1000)
        return info to info.supportFragmentManager.fragments.first { it is PolarColorPanelFragment }.requireView()
    }

    /** A customize linkage of the way's [state] side to [end], kept in the cloud. */
    private fun link(way: Device, end: Device, actions: String, state: String): String {
        val id = "pl-link-${way.zigbeeMac}"
        ControlHost.cloud.table("linkages")[id] = JsonParser.parseString("""{"id":"$id","startDeviceId":"${way.id}","endId":"${end.id}","endType":"device",
            "mode":"customize","startSwitchState":"$state","gatewayId":"${way.gatewayId}","startDeviceMac":"${way.zigbeeMac}","startProductType":"${way.productType}",
            "endOdIndex":"${end.odIndex}","endDeviceType":"${end.deviceType}","endProductType":"${end.productType}"}""").asJsonObject
            .apply { addProperty("actions", actions) }
        return id
    }

    /** The linkage row, then the update page's [side] row ("open"/"close"), opens the end's editor. */
    private inline fun <reified T : Activity> editor(info: Activity, page: View, side: String): Pair<UpdateSwitchInForActivity, T> {
        click(page.v("item_device_liandong"))
        click(page.v("ll_$side"))
        val update = Screens.next(info) as UpdateSwitchInForActivity
        click(update.view("ll_$side"))
        return update to Screens.next(update).also { Screens.idle(500) } as T
    }

    /** Waits until [editor] has closed and hands its answer to [from]. */
    private fun answered(from: Activity, editor: Activity) {
        assertTrue(Screens.await(10000) { editor.isFinishing })
        shadowOf(from).receiveResult(editor.intent, Activity.RESULT_OK, shadowOf(editor).resultIntent)
    }

    private fun linkOf(d: Device) = ControlHost.cloud.table("linkages").values.last { it["startDeviceId"]?.asString == d.id }

    private fun View.txt(name: String) = v<TextView>(name).text.toString()
    private fun Activity.txt(name: String) = view<TextView>(name).text.toString()
    private fun <T : View> View.v(name: String): T = findViewById(resources.getIdentifier(name, "id", context.packageName))
    private fun sent() = (ControlHost.cloud.commands as List<*>).map { "$it" }
    private fun relayCmds(id: String) = sent().filter { it.startsWith("deviceDeal") && it.contains(id) && it.contains("RelayRequest") }

    @Test
    fun relayOffAndActuationOnGoOutAndThePanelsReplySetsThePage() {
        val d = way("00158D00E3A18A01")
        val (_, page) = infoPage(d)
        val relay = page.v<SwitchButton>("sb_jsq")
        assertTrue(relay.isChecked) // no relay kept yet: shown on, no linkage or actuation rows
        assertEquals(View.GONE, page.v<View>("item_actuation_switch").visibility)
        // Another panel's relay reply leaves this page as it is.
        EventBus.getDefault().post(RelayDeviceEvent("""{"zigbeeMac":"00158D00E3A18AFF","type":"relay","controlType":"CLOSE_00"}"""))
        Screens.idle(300)
        assertTrue(relay.isChecked)
        click(relay)
        assertTrue(Screens.await(10000) { inRoom(d.id).property == """{"relay":"CLOSE_00"}""" })
        assertTrue(relayCmds(d.id).last().contains("\"state\":\"CLOSE_00\""))
        // The panel's reply (…/relay) shows the linkage and actuation rows; past the 5 s reply window nothing is rolled back.
        assertTrue(Screens.await(10000) { page.v<View>("item_actuation_switch").visibility == View.VISIBLE })
        Screens.idle(5500)
        assertFalse(relay.isChecked)

        val actuation = page.v<SwitchButton>("sb_actuation")
        click(actuation)
        assertTrue(Screens.await(10000) { inRoom(d.id).property == """{"relay":"CLOSE_01"}""" })
        assertTrue(Screens.await(10000) { inCloud(d.id)["property"]?.asString?.contains("CLOSE_01") == true })
        Screens.idle(5500)
        assertTrue(actuation.isChecked && !relay.isChecked)

        // A shared home's member may not change it: the switch goes back, nothing goes out.
        val sent = relayCmds(d.id).size
        SPUtil.putBoolean("id_shared_home", true)
        try {
            click(relay)
            assertEquals("分享家庭没有该权限", ShadowToast.getTextOfLatestToast())
            assertFalse(relay.isChecked)
        } finally { SPUtil.putBoolean("id_shared_home", false) }
        Screens.idle(500)
        assertEquals(sent, relayCmds(d.id).size)

        // Switched on again: the panel's reply leaves it on; the actuation and delete rows are hidden with their switch and button.
        click(relay)
        assertTrue(Screens.await(10000) { page.v<View>("item_actuation_switch").visibility == View.GONE })
        Screens.idle(5500)
        assertTrue(relay.isChecked && relay.isShown)
        assertFalse(actuation.isShown || page.v<View>("card_delete").isShown)
    }

    @Test
    fun linkageIsShownEditedOnItsUpdatePageAndUnbound() {
        val d = way("00158D00E3B18A01", """{"relay":"CLOSE_00"}""")
        val core = ControlHost.device("00158D00E3B10D04", "0FAA0D04", "控制芯")
        val linkId = link(d, core, """{"type":"light","state":"OPEN"}""", "OPEN")
        val (info, page) = infoPage(d)
        assertTrue(Screens.await(3000) { Screens.texts(info).contains("控制芯(无房间)") })
        assertEquals("开启", page.txt("tmper_duration_open"))
        assertEquals("未绑定", page.txt("tmper_duration_close"))

        // The linkage row opens its switch rows; "open" leads to the update page, and on to the control core's editor.
        val (update, editor) = editor<UpdateSwitchControlCoreSwitchActivity>(info, page, "open")
        assertTrue(Screens.texts(editor).contains("开启"))
        click(editor.view("siv_switch"))
        pick(editor.supportFragmentManager, "switch", 1)
        click(editor.view("tv_complete"))
        answered(update, editor)
        val link = ControlHost.cloud.table("linkages")[linkId]!!
        assertTrue(link["actions"].asString.contains("\"state\":\"CLOSE\"") && link["mode"].asString == "customize")
        assertEquals("关闭", update.txt("tmper_duration_open"))
        // The gateway acknowledges the changed linkage: the update page ticks the row, the information page reloads it.
        assertTrue(Screens.await(10000) { update.view<View>("success_open").visibility == View.VISIBLE })
        assertTrue(Screens.await(10000) { page.txt("tmper_duration_open") == "关闭" })

        // While the way is linked the relay cannot be switched on.
        click(page.v("sb_jsq"))
        assertEquals("请先解绑联动信息!", ShadowToast.getTextOfLatestToast())
        assertFalse(page.v<SwitchButton>("sb_jsq").isChecked)
        assertTrue(relayCmds(d.id).isEmpty())

        // Unbinding removes the linkage in the cloud; the row then reads unbound.
        click(page.v("card_delete"))
        val unbind = info.supportFragmentManager.fragments.first { it is PolarColorPanelFragment }.childFragmentManager.findFragmentByTag("unbind")!!.requireView()
        click(unbind.v("tv_positive"))
        assertTrue(Screens.await(10000) { ControlHost.cloud.table("linkages")[linkId] == null })
        assertTrue(Screens.await(5000) { Screens.texts(info).contains("未绑定") && page.v<View>("ll_open").visibility == View.GONE })
    }

    @Test
    fun lightBeltModeIsLinkedThenChangedOnItsUpdatePage() {
        val d = way("00158D00E3C18A01", """{"relay":"CLOSE_00"}""")
        val belt = ControlHost.device("00158D00E3C10B03", "0FAA0B03", "灯带")
        // The custom linkage page's "open" row leads to the belt's page: mode, colourful jump.
        val custom = customPage(d, belt)
        click(custom.view("ll_open"))
        val a = Screens.next(custom) as LightBeltControllerActivity
        click(a.view("tl_index_2"))
        SceneHome.tapRow(a.view<RecyclerView>("type_recycle"), "七彩跳变模式")
        click(a.view("tv_complete"))
        answered(custom, a)
        assertEquals("七彩跳变模式", custom.txt("tmper_duration_open"))
        // The gateway acknowledges the linkage: the row is ticked.
        assertTrue(Screens.await(10000) { custom.view<View>("success_open").visibility == View.VISIBLE })
        val link = linkOf(d)
        assertEquals(listOf(belt.id, "OPEN"), listOf(link["endId"].asString, link["startSwitchState"].asString))
        assertTrue(link["actions"].asString.contains("\"modeState\":\"ColorfulJump\""))

        // The information page shows it; its update page opens on the mode page and changes it to the breathing lamp.
        val (info, page) = infoPage(d)
        assertTrue(Screens.await(3000) { page.txt("tmper_duration_open") == "七彩跳变模式" })
        val (update, editor) = editor<UpdateLightBeltControllerActivity>(info, page, "open")
        SceneHome.tapRow(editor.view<RecyclerView>("type_upd_recycle"), "呼吸灯模式")
        click(editor.view("tv_upd_complete"))
        answered(update, editor)
        assertTrue(linkOf(d)["actions"].asString.contains("BreathingLamp"))
        assertEquals("呼吸灯模式", update.txt("tmper_duration_open"))
    }

    /** The custom linkage page as PatternActivity opens it for the chosen [end] device. */
    private fun customPage(way: Device, end: Device): SwitchInForActivity {
        ControlHost.loggedIn()
        val app = RuntimeEnvironment.getApplication()
        return Robolectric.buildActivity(SwitchInForActivity::class.java, Intent(app, SwitchInForActivity::class.java)
            .putExtra("device", way).putExtra("newarrDevice", arrayListOf(end)).putExtra("newarrGroup", arrayListOf<Group>())).setup().get()
    }

    /** Picks [row] on the wheel of the options dialog [tag] and confirms. */
    private fun pick(fm: androidx.fragment.app.FragmentManager, tag: String, row: Int) {
        val dialog = fm.findFragmentByTag(tag)!!.requireView()
        dialog.v<WheelView>("wv_options").currentItem = row
        click(dialog.v("tv_positive"))
    }

    @Test
    fun twoColourLampLinkedToTheWaysCloseThenChangedOnItsUpdatePage() {
        val d = way("00158D00E3D18A01", """{"relay":"CLOSE_00"}""")
        val lamp = ControlHost.device("00158D00E3D10D02", "0FAA0D02", "双色温灯")
        // The custom page's "close" row leads to the lamp's page: brightness 70 %, colour temperature 30 %, gear 2.
        val custom = customPage(d, lamp)
        click(custom.view("ll_close"))
        val a = Screens.next(custom) as LinkageControlOrModeActivity
        Screens.idle(300)
        a.view<SeekBar>("bv_brightness").progress = 70
        a.view<SeekBar>("bv_colortemp").progress = 30
        click(a.view("siv_duration"))
        pick(a.supportFragmentManager.fragments.first { it is LinkageControlFragment }.childFragmentManager, "duration", 2)
        click(a.view("tv_complete"))
        answered(custom, a)
        val link = linkOf(d)
        assertEquals(listOf(lamp.id, "CLOSE"), listOf(link["endId"].asString, link["startSwitchState"].asString))
        listOf("\"setBrightness\":70", "\"setColorTemperature\":30", "\"duration\":2").forEach { assertTrue(it, link["actions"].asString.contains(it)) }
        assertEquals("亮度70% 色温30% | 2档", custom.txt("tmper_duration_close"))
        assertTrue(Screens.await(10000) { custom.view<View>("success_close").visibility == View.VISIBLE })

        // From the information page its update page opens with what was kept; the lamp is set to switch off instead.
        val (info, page) = infoPage(d)
        assertTrue(Screens.await(3000) { page.txt("tmper_duration_close") == "亮度70% 色温30% | 2档" })
        val (update, editor) = editor<UpdateLinkageActivity>(info, page, "close")
        assertEquals("70%", editor.txt("tv_brightness"))
        click(editor.view("siv_switch"))
        pick(editor.supportFragmentManager.fragments.first { it is UpdateLinkageControlFragment }.childFragmentManager, "switch", 1)
        click(editor.view("tv_upd_complete"))
        answered(update, editor)
        assertTrue(linkOf(d)["actions"].asString.contains("\"state\":\"CLOSE\""))
        assertEquals("关闭 | 2档", update.txt("tmper_duration_close"))
    }

    @Test
    fun curtainLinkageChangedOnItsUpdatePageStaysACurtainsLinkage() {
        val d = way("00158D00E3E18A01", """{"relay":"CLOSE_00"}""")
        val curtain = ControlHost.device("00158D00E3E10E02", "0FAA0E02", "窗帘")
        val linkId = link(d, curtain, """{"type":"curtain","state":"OPEN","percentage":"50"}""", "CLOSE")
        val (info, page) = infoPage(d)
        assertTrue(Screens.await { page.txt("tmper_duration_close") == "开启50%" }) // the page loads the linkage
        val (update, editor) = editor<UpdateCurtainControlActivity>(info, page, "close")
        assertEquals(50, editor.view<SeekBar>("bv_openorclosedegree").progress)
        click(editor.view("item_group_state"))
        pick(editor.supportFragmentManager, "type", 1)
        click(editor.view("tv_complete"))
        answered(update, editor)
        // Kept as the curtain's linkage (its type is what the update page opens the curtain's editor by).
        val actions = ControlHost.cloud.table("linkages")[linkId]!!["actions"].asString
        assertTrue(actions, actions.contains("\"type\":\"curtain\"") && actions.contains("\"state\":\"CLOSE\""))
        assertEquals("关闭", update.txt("tmper_duration_close"))
    }

    @Test
    fun panelScreenOpensOnTheWayTappedAndReconnectsIt() {
        val mac = "00158D00E3F18A01"
        val ways = (1..2).map { way(mac).copy(id = "ctl-$mac-09_$it", name = "极光面板$it", productType = "09_$it").also(ControlHost::keep) }
        val panel = Screens.next(ControlHost.open(ways[1])) as PolarColorSwitchActivity
        val pages = panel.view<ViewPager2>("vp2_index")
        assertTrue(Screens.await(5000) { pages.adapter!!.itemCount == 2 })
        Screens.idle(500)
        assertEquals(1, pages.currentItem)
        assertTrue(Screens.texts(panel).contains("极光面板2"))
        // Tapping the title asks the gateway for the way's version (a reconnect).
        click(panel.view("tv_title"))
        assertTrue(Screens.await(5000) { sent().any { it.contains("READ_VERSION") && it.contains("dev=$mac") } })
        assertTrue(Screens.await(3000) { ShadowToast.getTextOfLatestToast() == "尝试重连中。。。" })
        // The information page opens for the way shown; once it has deleted the device, the panel's screen closes too.
        click(panel.view("iv_right"))
        val info = Screens.next(panel)
        assertEquals(ways[1].id, info.intent.getStringExtra("device"))
        shadowOf(panel).receiveResult(info.intent, Activity.RESULT_OK, null)
        assertTrue(panel.isFinishing)
    }
}
