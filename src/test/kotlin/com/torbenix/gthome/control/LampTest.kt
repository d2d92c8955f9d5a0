package com.torbenix.gthome.control

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import com.torbenix.gthome.control.ControlHost.click
import com.torbenix.gthome.control.ControlHost.inCloud
import com.torbenix.gthome.control.ControlHost.inRoom
import com.torbenix.gthome.control.ControlHost.slide
import com.torbenix.gthome.control.ControlHost.view
import com.torbenix.gthome.host.Screens
import com.torbenix.module_device.ui.temperature.TemperatureActivity
import com.torbenix.module_device.ui.temperature.scene.SceneFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Lamps: colour, brightness and switching go out as device commands; the lamp's report brings its state back. */
@RunWith(RobolectricTestRunner::class)
class LampTest {
    @After
    fun tearDown() = Screens.reset()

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
    }
}
