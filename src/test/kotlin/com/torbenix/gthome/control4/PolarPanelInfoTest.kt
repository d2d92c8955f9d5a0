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
import com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.updateswitchinfor.updateLinkage.control.UpdateLinkageControlFragment
import com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.updateswitchinfor.updatelamp.UpdateLightBeltControllerActivity
import com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.updateswitchinfor.updateswitchcontrolcoreswitch.UpdateSwitchControlCoreSwitchActivity
import com.torbenix.module_device.ui.polarcolorswitch.PolarColorSwitchActivity
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_scene.db.entity.Group
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import pers.dpal.common.util.SPUtil

/** The polar colour panel's information page (title's right icon on the panel's screen): relay, actuation and the way's linkage. */
@RunWith(RobolectricTestRunner::class)
class PolarPanelInfoTest {
    @After
    fun tearDown() = Screens.reset()

    private fun way(mac: String, property: String? = null) =
        ControlHost.keep(ControlHost.device(mac, "0FAA8A09", "极光面板1", property = property, productType = "09_1").copy(spreadingType = "02"))

    /** The panel's screen as the device list opens it, then its information page as the title's right icon opens it. */
    private fun infoPage(d: Device): Pair<DeviceInfoActivity, View> {
        val panel = Screens.next(ControlHost.open(d)) as PolarColorSwitchActivity
        assertTrue(Screens.await(5000) { panel.view<ViewPager2>("vp2_index").adapter!!.itemCount > 0 })
        Screens.idle(500)
        click(panel.view<View>("iv_right"))
        val info = Screens.next(panel) as DeviceInfoActivity
        assertTrue(Screens.await(3000) { info.supportFragmentManager.fragments.any { it is PolarColorPanelFragment } })
        Screens.idle(1000)
        Screens.show(info)
        return info to info.supportFragmentManager.fragments.first { it is PolarColorPanelFragment }.requireView()
    }

    private fun <T : View> View.v(name: String): T = findViewById(resources.getIdentifier(name, "id", context.packageName))
    private fun relayCmds(id: String) = (ControlHost.cloud.commands as List<*>).map { it.toString() }.filter { it.startsWith("deviceDeal") && it.contains(id) && it.contains("RelayRequest") }

    @Test
    fun relayOffAndActuationOnGoOutAndThePanelsReplySetsThePage() {
        val d = way("00158D00E3A18A01")
        val (_, page) = infoPage(d)
        val relay = page.v<SwitchButton>("sb_jsq")
        assertTrue(relay.isChecked) // no relay kept yet: shown on, no linkage or actuation rows
        assertEquals(View.GONE, page.v<View>("item_actuation_switch").visibility)
        click(relay)
        assertTrue(Screens.await(10000) { inRoom(d.id).property == """{"relay":"CLOSE_00"}""" })
        assertTrue(relayCmds(d.id).last().contains("\"state\":\"CLOSE_00\""))
        // The panel's reply (…/relay) shows the linkage and actuation rows; past the 5 s reply window nothing is rolled back.
        assertTrue(Screens.await(10000) { page.v<View>("item_actuation_switch").visibility == View.VISIBLE })
        assertEquals(View.VISIBLE, page.v<View>("item_device_liandong").visibility)
        Screens.idle(5500)
        assertFalse(relay.isChecked)

        val actuation = page.v<SwitchButton>("sb_actuation")
        click(actuation)
        assertTrue(Screens.await(10000) { inRoom(d.id).property == """{"relay":"CLOSE_01"}""" })
        assertTrue(Screens.await(10000) { inCloud(d.id)["property"]?.asString?.contains("CLOSE_01") == true })
        Screens.idle(5500)
        assertTrue(actuation.isChecked)
        assertFalse(relay.isChecked)

        // A member of a shared home may not change it: the switch goes back and nothing goes out.
        val sent = relayCmds(d.id).size
        SPUtil.putBoolean("id_shared_home", true)
        try {
            click(relay)
            assertEquals("分享家庭没有该权限", ShadowToast.getTextOfLatestToast())
            assertFalse(relay.isChecked)
        } finally { SPUtil.putBoolean("id_shared_home", false) }
        Screens.idle(500)
        assertEquals(sent, relayCmds(d.id).size)
    }

    @Test
    fun linkageIsShownEditedOnItsUpdatePageAndUnbound() {
        val mac = "00158D00E3B18A01"
        val d = way(mac, """{"relay":"CLOSE_00"}""")
        val core = ControlHost.device("00158D00E3B10D04", "0FAA0D04", "控制芯")
        val linkId = "pl-link-$mac"
        ControlHost.cloud.table("linkages")[linkId] = JsonParser.parseString("""{"id":"$linkId","startDeviceId":"${d.id}","endId":"${core.id}","endType":"device",
            "mode":"customize","actions":"{\"type\":\"light\",\"state\":\"OPEN\"}","startSwitchState":"OPEN","gatewayId":"${d.gatewayId}","startDeviceMac":"$mac",
            "startProductType":"09_1","endOdIndex":"0FAA","endDeviceType":"0D","endProductType":"04","endDeviceMac":"00158D00E3B10D04"}""").asJsonObject
        val (info, page) = infoPage(d)
        assertTrue(Screens.await(3000) { Screens.texts(info).contains("控制芯(无房间)") })
        assertEquals("开启", page.v<TextView>("tmper_duration_open").text.toString())
        assertEquals("未绑定", page.v<TextView>("tmper_duration_close").text.toString())

        // The linkage row opens its switch rows; "open" leads to the update page, and on to the control core's editor.
        click(page.v("item_device_liandong"))
        assertEquals(View.VISIBLE, page.v<View>("ll_open").visibility)
        click(page.v("ll_open"))
        val update = Screens.next(info) as UpdateSwitchInForActivity
        Screens.idle(300)
        assertTrue(Screens.texts(update).contains("开启"))
        click(update.view("ll_open"))
        val editor = Screens.next(update) as UpdateSwitchControlCoreSwitchActivity
        Screens.show(editor)
        assertTrue(Screens.texts(editor).contains("开启"))
        click(editor.view("siv_switch"))
        pick(editor.supportFragmentManager, "switch", 1)
        click(editor.view("tv_complete"))
        assertTrue(Screens.await(10000) { editor.isFinishing })
        val link = ControlHost.cloud.table("linkages")[linkId]!!
        assertTrue(link["actions"].asString.contains("\"state\":\"CLOSE\""))
        assertEquals("customize", link["mode"].asString)
        shadowOf(update).receiveResult(editor.intent, Activity.RESULT_OK, shadowOf(editor).resultIntent)
        assertEquals("关闭", update.view<TextView>("tmper_duration_open").text.toString())
        // The gateway acknowledges the changed linkage: the update page ticks the row, the information page reloads it.
        assertTrue(Screens.await(10000) { update.view<View>("success_open").visibility == View.VISIBLE })
        assertTrue(Screens.await(10000) { page.v<TextView>("tmper_duration_open").text.toString() == "关闭" })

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
        val mac = "00158D00E3C18A01"
        val d = way(mac, """{"relay":"CLOSE_00"}""")
        val belt = ControlHost.device("00158D00E3C10B03", "0FAA0B03", "灯带")
        // The custom linkage page's "open" row leads to the belt's page: mode, colourful jump.
        val custom = customPage(d, belt)
        click(custom.view("ll_open"))
        val a = Screens.next(custom) as LightBeltControllerActivity
        click(a.view("tl_index_2"))
        SceneHome.tapRow(a.view<RecyclerView>("type_recycle"), "七彩跳变模式")
        click(a.view("tv_complete"))
        assertTrue(Screens.await(10000) { a.isFinishing })
        shadowOf(custom).receiveResult(a.intent, Activity.RESULT_OK, shadowOf(a).resultIntent)
        assertEquals("七彩跳变模式", custom.view<TextView>("tmper_duration_open").text.toString())
        // The gateway acknowledges the linkage: the row is ticked.
        assertTrue(Screens.await(10000) { custom.view<View>("success_open").visibility == View.VISIBLE })
        val link = ControlHost.cloud.table("linkages").values.last { it["startDeviceId"]?.asString == d.id }
        assertEquals(belt.id, link["endId"].asString)
        assertEquals("OPEN", link["startSwitchState"].asString)
        assertTrue(link["actions"].asString.contains("\"modeState\":\"ColorfulJump\""))
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)

        // The information page shows it; its update page opens on the mode page and changes it to the breathing lamp.
        val (info, page) = infoPage(d)
        assertTrue(Screens.await(3000) { page.v<TextView>("tmper_duration_open").text.toString() == "七彩跳变模式" })
        click(page.v("item_device_liandong"))
        click(page.v("ll_open"))
        val update = Screens.next(info) as UpdateSwitchInForActivity
        click(update.view("ll_open"))
        val editor = Screens.next(update) as UpdateLightBeltControllerActivity
        Screens.idle(500)
        SceneHome.tapRow(editor.view<RecyclerView>("type_upd_recycle"), "呼吸灯模式")
        click(editor.view("tv_upd_complete"))
        assertTrue(Screens.await(10000) { editor.isFinishing })
        assertTrue(ControlHost.cloud.table("linkages")[link["id"].asString]!!["actions"].asString.contains("BreathingLamp"))
        shadowOf(update).receiveResult(editor.intent, Activity.RESULT_OK, shadowOf(editor).resultIntent)
        assertEquals("呼吸灯模式", update.view<TextView>("tmper_duration_open").text.toString())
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
        assertTrue(Screens.await(10000) { a.isFinishing })
        val link = ControlHost.cloud.table("linkages").values.last { it["startDeviceId"]?.asString == d.id }
        assertEquals("CLOSE", link["startSwitchState"].asString)
        assertEquals(lamp.id, link["endId"].asString)
        listOf("\"setBrightness\":70", "\"setColorTemperature\":30", "\"duration\":2").forEach { assertTrue(it, link["actions"].asString.contains(it)) }
        shadowOf(custom).receiveResult(a.intent, Activity.RESULT_OK, shadowOf(a).resultIntent)
        assertEquals("亮度70% 色温30% | 2档", custom.view<TextView>("tmper_duration_close").text.toString())
        assertTrue(Screens.await(10000) { custom.view<View>("success_close").visibility == View.VISIBLE })

        // From the information page its update page opens with what was kept; the lamp is set to switch off instead.
        val (info, page) = infoPage(d)
        assertTrue(Screens.await(3000) { page.v<TextView>("tmper_duration_close").text.toString() == "亮度70% 色温30% | 2档" })
        click(page.v("item_device_liandong"))
        click(page.v("ll_close"))
        val update = Screens.next(info) as UpdateSwitchInForActivity
        click(update.view("ll_close"))
        val editor = Screens.next(update) as UpdateLinkageActivity
        Screens.idle(500)
        assertEquals("70%", editor.view<TextView>("tv_brightness").text.toString())
        click(editor.view("siv_switch"))
        pick(editor.supportFragmentManager.fragments.first { it is UpdateLinkageControlFragment }.childFragmentManager, "switch", 1)
        click(editor.view("tv_upd_complete"))
        assertTrue(Screens.await(10000) { editor.isFinishing })
        assertTrue(ControlHost.cloud.table("linkages")[link["id"].asString]!!["actions"].asString.contains("\"state\":\"CLOSE\""))
        shadowOf(update).receiveResult(editor.intent, Activity.RESULT_OK, shadowOf(editor).resultIntent)
        assertEquals("关闭 | 2档", update.view<TextView>("tmper_duration_close").text.toString())
    }
}
