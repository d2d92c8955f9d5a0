/*
 * Drives the heater panel's timing line through the heater_timing dialog twice. The first time it
 * picks 7:30 on the hour and minute wheels and confirms. The cloud's lastCmd must then carry the
 * timing frame, and Room's actions must show mode 03 with time 7:30. The second time it cancels,
 * so Room's mode returns to 01 and the line reads as having no timing.
 */
package com.torbenix.gthome.control3

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.contrarywind.view.WheelView
import com.torbenix.gthome.control.ControlHost
import com.torbenix.gthome.control.ControlHost.click
import com.torbenix.gthome.control.ControlHost.inCloud
import com.torbenix.gthome.control.ControlHost.inRoom
import com.torbenix.gthome.control.ControlHost.view
import com.torbenix.gthome.host.Screens
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The heater's timing line opens its timing dialog: a timed shutdown goes out as a frame and the heater reports it; cancelling goes back to manual. */
@RunWith(RobolectricTestRunner::class)
class HeaterTimingTest {
    @After
    fun tearDown() = Screens.reset()

    @Test
    fun heaterTimedToSwitchOffAt730ThenBackToManual() {
        val d = ControlHost.device("00158D00C3A40206", "0FE60206", "取暖器", actions = """{"switchState":"01","temperature":"20","time":"0:0","mode":"01"}""")
        val a = ControlHost.open(d) as FragmentActivity
        Screens.show(a)
        val timing = a.view<TextView>("tv_timing")
        click(timing)
        // This is a var because the dialog is looked up again after the second click.
        var dialog = ControlHost.shown(a.supportFragmentManager, "heater_timing")!!.requireView()
        dialog.findViewById<WheelView>(a.resources.getIdentifier("wv_hour", "id", a.packageName)).currentItem = 7
        dialog.findViewById<WheelView>(a.resources.getIdentifier("wv_minute", "id", a.packageName)).currentItem = 30
        click(dialog.findViewById(a.resources.getIdentifier("tv_positive", "id", a.packageName)))
        // The frame is matched by substring: 07 and 1E are the hour 7 and the minute 30 in hex.
        assertTrue(Screens.await(10000) { inCloud(d.id)["lastCmd"]?.asString?.contains("5803071E") == true })
        assertTrue(Screens.await(10000) { inRoom(d.id).actions?.let { it.contains("\"mode\":\"03\"") && it.contains("\"time\":\"7:30\"") } == true })
        // Lets the panel follow Room before its label is read.
        Screens.idle(300)
        assertTrue(timing.text.toString() == "7时30分自动关机")

        click(timing)
        dialog = ControlHost.shown(a.supportFragmentManager, "heater_timing")!!.requireView()
        click(dialog.findViewById(a.resources.getIdentifier("tv_cancel_timing", "id", a.packageName)))
        assertTrue(Screens.await(10000) { inRoom(d.id).actions?.contains("\"mode\":\"01\"") == true })
        // The result of this wait is ignored; the next line asserts the label itself.
        Screens.await(2000) { timing.text.toString() == "没有定时" }
        assertTrue(timing.text.toString() == "没有定时")
    }
}
