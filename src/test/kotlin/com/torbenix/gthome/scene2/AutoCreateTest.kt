/*
 * Walks the whole automation flow on the smart tab's automation page (page 1), with the h1200dp
 * qualifier making the screen tall. The editor comes from SceneHome.newEditor. Each trigger and
 * action picker is opened for a result and built with SceneHome.child, and each Child.back hands
 * its result to its opener, innermost first. After the save, the test checks the record in the
 * cloud's autos table and the AUTOMATE_CONFIGURE command naming the sensor. It also checks the
 * Room row, the editor closing with its success toast, and the automation page's list.
 */
package com.torbenix.gthome.scene2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.torbenix.gthome.host.Screens
import com.torbenix.gthome.scene.SceneHome
import com.torbenix.module_scene.R
import com.torbenix.module_scene.ui.autolist.AutoListFragment
import com.torbenix.service_scene.db.SceneDatabase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Creating an automation from the smart tab's automation page: name, a device-state trigger, an action; saved and listed. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class AutoCreateTest {
    @After
    fun tearDown() = Screens.reset()

    @Test
    fun newAutomationWithDeviceTriggerIsSavedAndListed() {
        val home = SceneHome("13200001501", "00158D0000BA1501")
        val sensor = home.device("00158D0000BA1511", "门磁", deviceType = "81", productType = "01") // a security device (0FAA81, not the card switch 06)
        // Not a security device, so the trigger list below must hold only the sensor; this panel
        // is the action's target.
        home.device("00158D0000BB1512", "客厅面板", deviceType = "05", productType = "02")
        val smart = home.smartTab(1)
        val edit = SceneHome.newEditor(smart, "普通自动化", R.id.item_auto_name, "门开报警")
        // trigger: the door sensor's alarm
        edit.findViewById<View>(R.id.item_auto_trigger).performClick()
        // The trigger row's click started the picker for a result; child builds it from the
        // editor's last such intent.
        val trigger = SceneHome.child(edit)
        val sensors = trigger.activity.findViewById<RecyclerView>(R.id.rv_trigger_device)
        // The list fills asynchronously; exactly one row means only the sensor is offered as a
        // trigger.
        assertTrue("security devices: ${sensors.adapter!!.itemCount}", Screens.await { sensors.adapter!!.itemCount == 1 })
        Screens.show(trigger.activity)
        SceneHome.tapRow(sensors, "门磁")
        // Tapping the sensor opens an options dialog tagged select_trigger_option; confirming it
        // finishes the picker, so back can pass its result to the editor.
        val options = (trigger.activity as androidx.fragment.app.FragmentActivity).supportFragmentManager.findFragmentByTag("select_trigger_option")!!
        options.requireView().findViewById<View>(R.id.tv_positive).performClick()
        Screens.idle(300)
        trigger.back()
        // The trigger row must now show the sensor's alarm text, which names the device.
        assertTrue(SceneHome.texts(edit.findViewById(R.id.item_auto_trigger)).contains("当门磁警报时触发"))
        // action: the panel, switched on
        SceneHome.tap(edit.findViewById(R.id.iv_add_execute))
        // The action takes three nested pickers: the kind (Zigbee device), then the device, then
        // its function, each opened by the one before.
        val kinds = SceneHome.child(edit)
        kinds.activity.findViewById<View>(R.id.siv_zigbee).performClick()
        val devices = SceneHome.child(kinds.activity)
        assertTrue(Screens.await { devices.activity.findViewById<RecyclerView>(R.id.rv_select_device) != null })
        Screens.show(devices.activity)
        SceneHome.tapRow(devices.activity.findViewById(R.id.rv_select_device), "客厅面板")
        devices.activity.findViewById<View>(R.id.tv_complete).performClick()
        val onOff = SceneHome.child(devices.activity)
        SceneHome.tapRow(onOff.activity.findViewById(R.id.rv_select_function), "打开")
        // Choosing the function closes that picker on its own, so the test waits for it to finish
        // before handing back.
        assertTrue(Screens.await { onOff.activity.isFinishing })
        // Results go back innermost first: function to device picker, device picker to kinds,
        // kinds to the editor.
        onOff.back(); devices.back(); kinds.back()

        // The cloud write, MQTT command and Room row each arrive asynchronously after save, hence
        // the 10-second waits.
        SceneHome.tap(edit.findViewById(R.id.tv_right))
        assertTrue(Screens.await(10000) { home.cloud.table("autos").values.any { it["name"]?.asString == "门开报警" } })
        val saved = home.cloud.table("autos").values.single { it["name"].asString == "门开报警" }
        assertEquals(home.gatewayMac, saved["gatewayMac"].asString)
        // The trigger state is stored as a string that must contain the sensor's MAC.
        assertTrue(saved["triggerDeviceState"].asString.contains(sensor.zigbeeMac!!))
        assertTrue(Screens.await(10000) { home.sent().any { it.contains("AUTOMATE_CONFIGURE") && it.contains(sensor.zigbeeMac!!) } })
        val dao = SceneDatabase.getInstance(home.app).autoSceneDao()
        // getLocalAutoScenes is a Flow; first() takes the home's current list.
        assertTrue(Screens.await { runBlocking { dao.getLocalAutoScenes(home.homeId).first() }.any { it.name == "门开报警" } })
        assertTrue(Screens.await { edit.isFinishing })
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("场景保存成功"))
        // The automation page is a child fragment of the smart tab, and its list must show the new
        // automation.
        val autos = smart.childFragmentManager.fragments.filterIsInstance<AutoListFragment>().single()
        assertTrue(Screens.await { SceneHome.texts(autos.requireView().findViewById(R.id.rv_auto)).contains("门开报警") })
    }
}
