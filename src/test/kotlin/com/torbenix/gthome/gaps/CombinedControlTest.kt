/*
 * Sets up a signed-in home with a gateway, a magic switch and a target switch in both Cloud.server
 * and the local database. It then walks the combined-control flow from the magic switch's detail
 * screen: a refusal for a shared home, choosing the target, trying a type and mode, and saving
 * with the default type. The result is checked in four places: the jointControls table, the
 * devices' lastCmd in the cloud, the local combined-control table and the panel fragment's
 * adapter.
 */
package com.torbenix.gthome.gaps

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.torbenix.gthome.camera.io
import com.torbenix.gthome.camera.signIn
import com.torbenix.gthome.control2.Stage
import com.torbenix.gthome.host.Cloud
import com.torbenix.gthome.host.Screens
import com.torbenix.module_device.R
import com.torbenix.module_device.ui.addcombinedcontrol.AddCombinedControlActivity
import com.torbenix.module_device.ui.addcombinedcontrol.combinedcontrolset.CombinedControlSetActivity
import com.torbenix.module_device.ui.devicedetail.DeviceDetailActivity
import com.torbenix.module_device.ui.devicedetail.zigbee.switchpanel.MagicSwitchFragment
import com.torbenix.service_device.db.DeviceDatabase
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.Gateway
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import pers.dpal.common.util.SPUtil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A magic switch's combined control: target chosen, set up with the default type, kept by the cloud, sent to the gateway, listed. */
@RunWith(RobolectricTestRunner::class)
class CombinedControlTest {
    @After
    fun tearDown() = Screens.reset()

    private val db get() = DeviceDatabase.getInstance(RuntimeEnvironment.getApplication())

    /**
     * Writes the device to both the cloud table and the local database, so a screen reading either
     * one finds it.
     */
    private fun device(d: Device) = d.also { Cloud.server.table("devices")[d.id] = Stage.json(d); io { db.deviceDao().insert(d) } }

    @Test
    fun magicSwitchBindsASwitchWithTheDefaultType() {
        val homeId = signIn("13300000001")
        val gw = Gateway(id = "gw-gaps", name = "网关", homeId = homeId, zigbeeMac = "00158D00AA330001")
        Cloud.server.table("gateways")[gw.id] = Stage.json(gw)
        io { db.gatewayDao().insertGateway(gw) }
        // One timestamp serves as both nowTime and switchTime for each device built below.
        val now = System.currentTimeMillis()
        fun zigbee(id: String, name: String, mac: String, od: String, type: String, product: String) =
            Device(id = id, name = name, gatewayId = gw.id, homeId = homeId, zigbeeMac = mac, odIndex = od, deviceType = type,
                productType = product, type = 1, switchState = "02", deviceId = id, nowTime = now, switchTime = now, lwbz = 0, imgUrl = "")
        val magic = device(zigbee("gp-magic", "魔法开关", "00158D00AA330002", "0FBE", "08", "02"))
        device(zigbee("gp-sw", "餐厅开关", "00158D00AA330003", "0FAA", "05", "04").apply { spreadingType = "02" })

        val panel = Robolectric.buildActivity(DeviceDetailActivity::class.java, Intent(Stage.app, DeviceDetailActivity::class.java).putExtra("device", magic)).setup().get()
        Screens.idle(500)
        panel.findViewById<View>(R.id.tv_add_combined_control).performClick()
        val func = Stage.nextOf(panel)
        SPUtil.putBoolean("id_shared_home", true) // a shared home's member may not bind
        func.findViewById<View>(R.id.item_single_click).performClick()
        assertEquals("分享家庭没有该权限", ShadowToast.getTextOfLatestToast())
        // peek reads without consuming, so it only confirms that the refusal started nothing.
        assertNull(shadowOf(func).peekNextStartedActivity())
        SPUtil.putBoolean("id_shared_home", false)
        func.findViewById<View>(R.id.item_single_click).performClick()
        val add = Stage.nextOf(func) as AddCombinedControlActivity
        val choices = add.findViewById<RecyclerView>(R.id.rv_select_device)
        assertTrue(Screens.await(5000) { choices.childCount > 0 })
        // Rows are matched by their shown name among the laid-out children. The index found is a
        // child index, which is what Stage.tap takes.
        val row = (0 until choices.childCount).first { choices.getChildAt(it).findViewById<TextView>(R.id.tv_device_name).text == "餐厅开关" }
        Stage.tap(choices, row)
        add.findViewById<View>(R.id.tv_sure).performClick()
        val set = Stage.nextOf(add) as CombinedControlSetActivity
        val types = set.findViewById<RecyclerView>(R.id.rv_target_type)
        // Four types are offered; the first, 默认, starts selected and the time row starts hidden.
        assertEquals(listOf("默认", "切换", "打开", "关闭"), set.typeRVAdapter.items.map { it.o.typeName })
        assertTrue(types.getChildAt(0).isSelected)
        assertEquals(View.GONE, set.findViewById<View>(R.id.rl_set_time).visibility)
        // "打开" with a delay: the delay dialog opens on the 5 s shown and keeps it when confirmed as it is
        fun tapType(i: Int) {
            types.scrollToPosition(i)
            Screens.idle(300)
            Stage.tap(types, types.indexOfChild(types.findViewHolderForAdapterPosition(i)!!.itemView))
            Screens.idle(300)
        }
        tapType(2)
        // After mode index 1 is chosen, the time row reads 5s.
        Stage.tap(set.findViewById(R.id.rv_target_mode), 1)
        Screens.idle(300)
        assertEquals("5s", Stage.text(set, R.id.tv_time))
        set.findViewById<View>(R.id.rl_set_time).performClick()
        Stage.dialog(set, "delay").requireView().findViewById<View>(R.id.tv_positive).performClick()
        assertEquals("5s", Stage.text(set, R.id.tv_time))
        // Switching back to 默认 hides the time row again, so the control is saved with the default
        // type.
        tapType(0)
        assertEquals(View.GONE, set.findViewById<View>(R.id.rl_set_time).visibility)
        set.findViewById<View>(R.id.tv_next).performClick()
        assertTrue(Screens.await(10000) { set.isFinishing })

        // single fails unless exactly one joint control starts at the magic switch.
        val kept = Cloud.server.table("jointControls").values.single { it["startDeviceId"].asString == magic.id }
        assertEquals("gp-sw", kept["endDeviceId"].asString)
        assertEquals("1", kept["startDeviceNum"].asString)
        // the gateway was sent the binding: the target's MAC and 0100 (a 0FAA target)
        assertTrue(listOf(magic.id, "gp-sw").any { Cloud.server.table("devices")[it]!!["lastCmd"]?.asString.orEmpty().contains("00158D00AA3300030100") })
        // The local table must list only the target, by its name.
        assertEquals(listOf("餐厅开关"), io { db.combinedControlDao().getCombinedControls(magic.id).first() }.map { it.endDeviceName })
        // the panel lists it (its adapter; the background panel is not laid out again)
        fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        val fragment = all(panel.supportFragmentManager).filterIsInstance<MagicSwitchFragment>().single()
        // Polls for up to 5000 ms until the adapter's items are exactly the one target.
        assertTrue(Screens.await(5000) { fragment.combinedControlRVAdapter.items.map { it.endDeviceName } == listOf("餐厅开关") })
    }
}
