package com.torbenix.gthome.control3

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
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

/** The two-colour lamp's delay-off and gear pages, used as a user would. */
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
        val dial = page.findViewById<View>(a.resources.getIdentifier("csv_time", "id", a.packageName))
        // A quarter turn of the dial from twelve o'clock: 15 minutes.
        val cx = dial.width / 2f; val cy = dial.height / 2f; val r = minOf(cx, cy) / 2
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to (cx to cy - r), MotionEvent.ACTION_MOVE to (cx + r * 0.7f to cy - r * 0.7f),
            MotionEvent.ACTION_MOVE to (cx + r to cy), MotionEvent.ACTION_UP to (cx + r to cy)).forEachIndexed { i, (act, p) ->
            dial.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50L, act, p.first, p.second, 0))
        }
        Screens.idle(300)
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
    }

    @Test
    fun gearThreeIsKeptInTheCloudAndInRoom() {
        val (a, page) = lampPage("00158D00C3A20D02", 4)
        val list = page.findViewById<RecyclerView>(a.resources.getIdentifier("scene_recycle", "id", a.packageName))
        list.scrollToPosition(3)
        Screens.idle(500)
        click(list.findViewHolderForAdapterPosition(3)!!.itemView)
        val id = "ctl-00158D00C3A20D02-02"
        assertTrue(Screens.await(10000) { inRoom(id).property?.contains("\"duration\":3") == true })
        assertTrue(inCloud(id)["property"].asString.contains("3"))
        assertEquals("3", page.findViewById<TextView>(a.resources.getIdentifier("number", "id", a.packageName)).text.toString())
    }
}
