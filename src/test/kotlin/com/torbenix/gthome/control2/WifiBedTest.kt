/*
 * Opens a Wi-Fi smart bed saved without a gateway and clicks its bottom lamp row twice. After each
 * click it checks the toggle image and the light field the cloud keeps.
 */
package com.torbenix.gthome.control2

import android.view.View
import android.widget.ImageView
import com.torbenix.gthome.host.Screens
import com.torbenix.module_device.R
import com.torbenix.service_device.db.entity.Device
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Wi-Fi bed: its reading lamp goes through the cloud (wifi/device/controller/deal) and the reply sets the toggle shown. */
@RunWith(RobolectricTestRunner::class)
class WifiBedTest {
    @After
    fun tearDown() = Screens.reset()

    /**
     * Returns the resource id the lamp's drawable was created from, through Robolectric's shadow.
     * It is null while no drawable is set, which keeps the await polling.
     */
    private fun toggle(iv: ImageView) = iv.drawable?.let { shadowOf(it).createdFromResId }

    @Test
    fun lampToggleFollowsTheBed() {
        Stage.start()
        val bed = Stage.save(Device(id = "c2-bed", name = "智能床", homeId = Stage.homeId, wifiMac = "A0B1C2D3E4F5", deviceType = "smartBed",
            type = 2, deviceId = "c2-bed", nowTime = System.currentTimeMillis(), switchTime = System.currentTimeMillis()))
        val a = Stage.open(bed)
        val lamp = a.findViewById<ImageView>(R.id.iv_bottom)
        a.findViewById<View>(R.id.ll_bottom).performClick()
        // The open toggle pairs with a cloud light value of "0", and the closed toggle below pairs
        // with "1".
        assertTrue(Screens.await(5000) { toggle(lamp) == R.mipmap.timing_bg_toggle_open })
        assertEquals("0", Stage.kept(bed.id)["light"].asString)
        a.findViewById<View>(R.id.ll_bottom).performClick()
        assertTrue(Screens.await(5000) { toggle(lamp) == R.mipmap.timing_bg_toggle_close })
        assertEquals("1", Stage.kept(bed.id)["light"].asString)
    }
}
