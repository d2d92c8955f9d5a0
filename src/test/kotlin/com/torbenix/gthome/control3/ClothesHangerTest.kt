package com.torbenix.gthome.control3

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.torbenix.gthome.control.ControlHost
import com.torbenix.gthome.control.ControlHost.click
import com.torbenix.gthome.control.ControlHost.inCloud
import com.torbenix.gthome.control.ControlHost.inRoom
import com.torbenix.gthome.control.ControlHost.view
import com.torbenix.gthome.host.Screens
import com.torbenix.module_device.ui.devicedetail.zigbee.clotheshanger.ClothesHangerViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The clothes hanger's screen: height moves and a timed mode go out as frames; the hanger's report selects the mode. */
@RunWith(RobolectricTestRunner::class)
class ClothesHangerTest {
    @After
    fun tearDown() = Screens.reset()

    @Test
    fun hangerRisesAndDriesForHalfAnHour() {
        val d = ControlHost.device("00158D00C3A30C02", "0FAA0C02", "晾衣架", actions = """{"lightState":"02","modeState":"00","deviceStatus":"00"}""")
        val a = ControlHost.open(d) as androidx.fragment.app.FragmentActivity
        Screens.show(a)
        click(a.view<View>("cv_func_rise"))
        // The stand-in keeps the frame first and then what the hanger does with it: both are awaited.
        assertTrue(Screens.await(10000) { inCloud(d.id)["lastCmd"]?.asString?.contains("000180000101") == true &&
            inCloud(d.id)["actions"]?.asString?.let { com.google.gson.JsonParser.parseString(it).asJsonObject["heightMove"]?.asString } == "01" })

        // Drying: the dialog offers 30 minutes first; the hanger reports the mode on and the card is selected.
        click(a.view<View>("cv_mode_dry"))
        val dialog = ControlHost.shown(a.supportFragmentManager, "mode")!!.requireView()
        click(dialog.findViewById(a.resources.getIdentifier("tv_positive", "id", a.packageName)))
        assertTrue(Screens.await(10000) { inCloud(d.id)["lastCmd"].asString.contains("00E000000101001E") })
        assertTrue(Screens.await(10000) { inRoom(d.id).actions?.contains("\"modeState\":\"01\"") == true })
        Screens.idle(300)
        assertTrue(a.view<View>("cv_mode_dry").isSelected)
        assertEquals("烘干", a.view<TextView>("tv_device_state2").text.toString())

        // Pressed again, drying stops without a dialog.
        click(a.view<View>("cv_mode_dry"))
        assertTrue(Screens.await(10000) { inRoom(d.id).actions?.contains("\"modeState\":\"00\"") == true })
        Screens.idle(300)
        assertTrue(!a.view<View>("cv_mode_dry").isSelected)
        assertEquals(View.GONE, a.view<View>("tv_device_state2").visibility)

        // Closing mode 3 addresses that mode's one-hot bit (4), as the mode command does.
        val vm = ViewModelProvider(a).get(ClothesHangerViewModel::class.java)
        runBlocking(Dispatchers.IO) { vm.controlClothesHangerCloseMode(d, 3).first() }
        assertTrue(Screens.await(10000) { inCloud(d.id)["lastCmd"].asString.contains("00E000000402") })
    }
}
