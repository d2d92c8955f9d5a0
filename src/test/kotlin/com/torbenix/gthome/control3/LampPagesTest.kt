package com.torbenix.gthome.control3

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.contrarywind.view.WheelView
import com.torbenix.gthome.control.ControlHost
import com.torbenix.gthome.control.ControlHost.click
import com.torbenix.gthome.control.ControlHost.inCloud
import com.torbenix.gthome.control.ControlHost.inRoom
import com.torbenix.gthome.control.ControlHost.view
import com.torbenix.gthome.host.Screens
import com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.switchcontrolswitch.SwitchControlCoreSwitchActivity
import com.torbenix.module_device.ui.temperature.TemperatureActivity
import com.torbenix.module_device.ui.temperature.delayed.DelayedFragment
import com.torbenix.module_device.ui.temperature.gear.GearFragment
import com.torbenix.service_device.db.entity.Device
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The two-colour lamp's delay-off and gear pages and the switch control core's delay-off page, used as a user would. */
@RunWith(RobolectricTestRunner::class)
class LampPagesTest {
    @After
    fun tearDown() = Screens.reset()

    private val temp = """{"switchState":"01","setBrightness":"60","setColorTemperature":"40","duration":"1","delayTime":"0"}"""

    private fun lampPage(mac: String, page: Int, kept: Device? = null): Pair<TemperatureActivity, View> {
        val d = kept ?: ControlHost.keep(ControlHost.device(mac, "0FAA0D02", "双色温灯", actions = temp, property = """{"duration":"1"}""").copy(switchState = "01"))
        val a = Screens.next(ControlHost.open(d)) as TemperatureActivity
        Screens.idle(500)
        a.view<ViewPager2>("vp2_smart").currentItem = page
        Screens.idle(500)
        Screens.show(a)
        return a to a.supportFragmentManager.fragments.first { if (page == 2) it is DelayedFragment else it is GearFragment }.requireView()
    }

    @Test
    fun delayOffSetOnTheDialGoesOutAndResumesFromTheCloud() {
        val (a, page) = lampPage("00158D00C3A10D02", 2)
        // A quarter turn of the dial from twelve o'clock: 15 minutes.
        Screens.turn(page.findViewById(a.resources.getIdentifier("csv_time", "id", a.packageName)), 90.0)
        val label = page.findViewById<TextView>(a.resources.getIdentifier("tv_delayed", "id", a.packageName))
        assertEquals("点击发送", label.text.toString())
        click(page.findViewById(a.resources.getIdentifier("delayed_click", "id", a.packageName)))
        val id = "ctl-00158D00C3A10D02-02"
        assertTrue(Screens.await(10000) { inCloud(id)["delayTime"]?.asLong ?: 0L > System.currentTimeMillis() + 800_000 })
        // The lamp takes the delay (its report carries mode 82) and stays on: the page counts down.
        assertTrue(Screens.await(10000) { label.text.toString() == "点击取消" })
        assertEquals("01", inRoom(id).switchState)
        // Opened again, the page asks the cloud for the lamp's delay and counts down from it.
        val (_, again) = lampPage("00158D00C3A10D02", 2, inRoom(id))
        Screens.idle(1500)
        assertEquals("点击取消", again.findViewById<TextView>(a.resources.getIdentifier("tv_delayed", "id", a.packageName)).text.toString())
        assertTrue(again.findViewById<TextView>(a.resources.getIdentifier("tv_time", "id", a.packageName)).text.toString().startsWith("00:1"))
        // Cancelled there (its cancel carries mode 82 too): the lamp confirms (mode 8D).
        cancelled(again, id)
    }

    /** Opens [d]'s delay page (page [page] of [pager]), turns its [dial] by [degrees] and sends: the device confirms and the page counts down. */
    private fun delaySent(d: Device, pager: String, page: Int, dial: String, degrees: Double = 90.0): Activity {
        val a = ControlHost.open(d)
        a.view<ViewPager2>(pager).currentItem = page
        Screens.idle(500)
        Screens.turn(a.view(dial), degrees)
        click(a.view("delayed_click"))
        assertTrue(Screens.await(10000) { a.view<TextView>("tv_delayed").text.toString() == "点击取消" })
        return a
    }

    /** Cancels the running delay on [page]: the device confirms ("取消成功"), keeps no delay and stays on. */
    private fun cancelled(page: View, id: String) {
        ShadowToast.reset()
        click(page.findViewById(page.resources.getIdentifier("delayed_click", "id", page.context.packageName)))
        assertTrue(Screens.await(10000) { ShadowToast.showedToast("取消成功") })
        assertEquals(0L, inCloud(id)["delayTime"].asLong)
        assertEquals("01", inRoom(id).switchState)
    }

    @Test
    fun monochromeDelayOffIsConfirmedThenCancelled() {
        val lamp = ControlHost.keep(ControlHost.device("00158D00C3A10D23", "0FAA0D03", "单色温灯", actions = temp, property = """{"duration":"1"}""").copy(switchState = "01"))
        // The lamp confirms the delay (mode 82), then its cancel (mode 8D).
        val a = delaySent(lamp, "vp2_monochrome_lamp", 1, "csv_time")
        cancelled(a.window.decorView, lamp.id)
        assertEquals("", a.view<TextView>("tv_delayed").text.toString())
    }

    @Test
    fun colourLampDelayOffIsConfirmedThenCancelled() {
        val lamp = ControlHost.keep(ControlHost.device("00158D00C3A10B03", "0FAA0B03", "彩灯").copy(switchState = "01"))
        // The lamp confirms in its controlType (SET_DELAY_CLOSE), then the cancel (CANCEL_DELAY_CLOSE).
        val a = delaySent(lamp, "vp2_lamp", 3, "csv_delay_off_time")
        assertTrue(inCloud(lamp.id)["delayTime"].asLong > System.currentTimeMillis() + 800_000)
        cancelled(a.window.decorView, lamp.id)
    }

    @Test
    fun controlCoreDelayOffIsConfirmedAndTurnsItOffOnceTheDelayHasPassed() {
        val core = ControlHost.keep(ControlHost.device("00158D00C3A10D14", "0FAA0D04", "控制芯").copy(switchState = "01"))
        // The control core takes a one-minute delay (its report carries mode 82) and stays on: the page counts down.
        delaySent(core, "vp2_switch_control_core", 1, "csv_switch_time", 9.0)
        assertEquals("01", inRoom(core.id).switchState)
        // A minute later it goes off and reports it.
        assertTrue(Screens.await(75000) { inRoom(core.id).switchState == "02" })
        assertEquals("02", inCloud(core.id)["switchState"].asString)
    }

    @Test
    fun gearThreeIsKeptInTheCloudAndInRoom() {
        val (a, page) = lampPage("00158D00C3A20D02", 4)
        val list = page.findViewById<RecyclerView>(a.resources.getIdentifier("scene_recycle", "id", a.packageName))
        val id = "ctl-00158D00C3A20D02-02"
        // The selected gear (1) tapped again, then the list moved to gear 2: the gear it settles on goes out.
        click(list.findViewHolderForAdapterPosition(1)!!.itemView)
        list.smoothScrollToPosition(2)
        assertTrue(Screens.await(10000) { inRoom(id).property?.contains("\"duration\":2") == true })
        list.scrollToPosition(3)
        Screens.idle(500)
        click(list.findViewHolderForAdapterPosition(3)!!.itemView)
        assertTrue(Screens.await(10000) { inRoom(id).property?.contains("\"duration\":3") == true })
        assertTrue(inCloud(id)["property"].asString.contains("3"))
        assertEquals("3", page.findViewById<TextView>(a.resources.getIdentifier("number", "id", a.packageName)).text.toString())
    }
}
