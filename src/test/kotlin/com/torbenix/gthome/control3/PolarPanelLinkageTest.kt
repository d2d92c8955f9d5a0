/*
 * Drives the page that links a polar panel way to a control core, as a chosen core opens it, and
 * checks what it keeps in the cloud. The page is built with the way, the mode and the core as
 * extras. The "switch" dialog's wheel picks the core's state, and completing the page writes one
 * linkage row. The test then checks that row and the result the finished page hands back.
 */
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

/** The polar colour panel's linkage page for a control core: a way switched on sets the core to switch off, kept in the cloud. */
@RunWith(RobolectricTestRunner::class)
class PolarPanelLinkageTest {
    @After
    fun tearDown() = Screens.reset()

    @Test
    fun polarPanelWayLinksAControlCoreToBeSwitchedOff() {
        // The way's MAC; the kept linkage must carry it back as startDeviceMac.
        val mac = "00158D00C3A18A09"
        val way = ControlHost.device(mac, "0FAA8A09", "极光面板1", productType = "09_1")
        val core = ControlHost.device("00158D00C3A10D04", "0FAA0D04", "控制芯")
        // This is done before the activity is built, because setup() runs its create, start and
        // resume steps at once.
        ControlHost.loggedIn()
        // As SwitchInForActivity opens it for a chosen control core when the way is switched on.
        val app = RuntimeEnvironment.getApplication()
        // Mode OPEN is the way's side being linked; it comes back unchanged in the result intent,
        // which is checked at the end.
        val a = Robolectric.buildActivity(SwitchControlCoreSwitchActivity::class.java, Intent(app, SwitchControlCoreSwitchActivity::class.java)
            .putExtra("mode", "OPEN").putExtra("device", way).putExtra("newarrDevice", arrayListOf(core))).setup().get()
        Screens.show(a)
        click(a.view<View>("siv_switch"))
        // The switch row shows a dialog fragment tagged "switch"; requireView throws if that
        // dialog has no view yet.
        val dialog = a.supportFragmentManager.findFragmentByTag("switch")!!.requireView()
        // Row 1 of the wheel is the state that the page then shows as 关闭 and keeps as CLOSE.
        dialog.findViewById<WheelView>(a.resources.getIdentifier("wv_options", "id", a.packageName)).currentItem = 1
        click(dialog.findViewById(a.resources.getIdentifier("tv_positive", "id", a.packageName)))
        // The picked state is on screen before anything is saved.
        assertTrue(Screens.texts(a).contains("关闭"))
        click(a.view<View>("tv_complete"))
        // The wait ends when the page is finishing, after at most 10 s; the cloud row is read only
        // after that.
        assertTrue(Screens.await(10000) { a.isFinishing })
        // single throws if no linkage, or more than one, starts at this way, so a doubled save
        // also fails the test.
        val link = ControlHost.cloud.table("linkages").values.single { it["startDeviceId"].asString == way.id }
        assertEquals(core.id, link["endId"].asString)
        assertEquals("OPEN", link["startSwitchState"].asString)
        assertEquals(mac, link["startDeviceMac"].asString)
        // actions is kept as a JSON string, so the test looks for the escaped state pair inside
        // it.
        assertTrue(link["actions"].asString.contains("\"state\":\"CLOSE\""))
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        assertEquals("OPEN", shadowOf(a).resultIntent.getStringExtra("mode"))
    }
}
