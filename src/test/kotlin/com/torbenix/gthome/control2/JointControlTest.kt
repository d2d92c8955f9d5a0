/*
 * Drives the joint control of two Zigbee switch panels end to end under Robolectric. The first
 * panel's information page opens its joint-control list, and that list opens the device picker.
 * Confirming a choice there must leave two mirrored relations in the cloud's jointControls table.
 * The same list then deletes one relation and clears all of them, each through a tagged
 * confirmation dialog. Finally the partner's own information page is built anew to check that it
 * counts none. Stage supplies the login, the gateway and the devices, and Screens does the
 * waiting.
 */
package com.torbenix.gthome.control2

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.torbenix.gthome.host.Screens
import com.torbenix.module_device.R
import com.torbenix.module_device.ui.addcombinedcontrol.AddCombinedControlActivity
import com.torbenix.module_device.ui.deviceinfo.DeviceInfoActivity
import com.torbenix.module_device.ui.devicejointcontrol.DeviceJointControlActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Joint control of two switch panels: bound both ways in the cloud and the gateway, listed from Room, unbound again. */
@RunWith(RobolectricTestRunner::class)
class JointControlTest {
    @After
    fun tearDown() = Screens.reset()

    /**
     * Only relations of this package's gateway are counted, so rows of other gateways in the same
     * cloud table are left out. Each relation is a JSON object read by its startDeviceId and
     * endDeviceId.
     */
    private fun joints() = Stage.cloud.table("jointControls").values.filter { it["gateWayId"]?.asString == Stage.GW_ID }

    @Test
    fun bindListAndUnbindAPanel() {
        // Only the first panel is kept in a variable; the second is reached later by its id,
        // c2-sw2.
        val hall = Stage.zigbee("c2-sw1", "玄关开关", "00158D00C2000601", "0FAA", "05", "04")
        Stage.zigbee("c2-sw2", "客厅开关", "00158D00C2000602", "0FAA", "06", "04")
        // the panel's information page, as its control panel's title bar opens it
        val info = Robolectric.buildActivity(DeviceInfoActivity::class.java, Intent(Stage.app, DeviceInfoActivity::class.java).putExtra("device", hall.id)).setup().get()
        // The item is looked up afresh on each call because it may be missing until the page has
        // loaded.
        val jointItem = { info.findViewById<View>(R.id.item_joint_control) }
        // A count of zero must show before the click, which also proves the page has loaded.
        assertTrue(Screens.await(5000) { jointItem() != null && jointItem().findViewById<TextView>(R.id.tv_item_content).text == "已联控0个设备" })
        jointItem().performClick()
        // nextOf waits until the info page has started an activity and brings it up. The cast
        // fails the test if the click opened another screen.
        val joint = Stage.nextOf(info) as DeviceJointControlActivity
        assertTrue(Screens.await(5000) { joint.findViewById<View>(R.id.tv_device_add) != null })
        joint.findViewById<View>(R.id.tv_device_add).performClick()
        val add = Stage.nextOf(joint) as AddCombinedControlActivity
        add.findViewById<View>(R.id.tv_sure).performClick() // nothing chosen yet: refused
        assertTrue(joints().isEmpty())
        val choices = add.findViewById<RecyclerView>(R.id.rv_select_device)
        // The picker must list only the other panel, as its one row. On timeout the failure
        // message is Screens.show's output for the picker, joined by lines.
        assertTrue(Screens.show(add).joinToString("\n"), Screens.await(5000) { choices.childCount == 1 })
        assertEquals("客厅开关", choices.getChildAt(0).findViewById<TextView>(R.id.tv_device_name).text)
        // Stage.tap sends a down and an up touch at the row's centre instead of performClick,
        // because these lists take row clicks from their own gesture detectors.
        Stage.tap(choices, 0)
        add.findViewById<View>(R.id.tv_sure).performClick()
        // The picker finishing is awaited as the sign that binding is done.
        assertTrue(Screens.await(10000) { add.isFinishing })
        // Binding must be written both ways, sw1 to sw2 and its reverse. The relations are
        // compared as a set, so their order does not matter.
        assertEquals(setOf("c2-sw1>c2-sw2", "c2-sw2>c2-sw1"), joints().map { it["startDeviceId"].asString + ">" + it["endDeviceId"].asString }.toSet())

        val list = joint.findViewById<RecyclerView>(R.id.rv_recycle)
        assertTrue(Screens.await(5000) { list.childCount == 1 && list.getChildAt(0).findViewById<TextView>(R.id.tv_name).text == "客厅开关" })
        list.getChildAt(0).findViewById<View>(R.id.card_delete).performClick()
        // The delete card opens a dialog tagged delete, and its positive button confirms.
        Stage.dialog(joint, "delete").requireView().findViewById<View>(R.id.tv_positive).performClick()
        // After a single delete, only relations starting at sw1 must be gone. The reverse relation
        // is not checked until the clear-all below.
        assertTrue(Screens.await(5000) { joints().none { it["startDeviceId"].asString == "c2-sw1" } })
        assertTrue(Screens.await(5000) { list.childCount == 0 })

        // One-key unbind takes the partner's reverse relation too: its information page lists none.
        joint.findViewById<View>(R.id.tv_start).performClick()
        // After ClearAll is confirmed, no relation of the gateway may remain, the reverse one
        // included.
        Stage.dialog(joint, "ClearAll").requireView().findViewById<View>(R.id.tv_positive).performClick()
        assertTrue(Screens.await(5000) { joints().isEmpty() })
        val partner = Robolectric.buildActivity(DeviceInfoActivity::class.java, Intent(Stage.app, DeviceInfoActivity::class.java).putExtra("device", "c2-sw2")).setup().get()
        // The ?. chain yields null while the page is still loading, so the await keeps polling
        // instead of throwing.
        val partnerItem = { partner.findViewById<View>(R.id.item_joint_control)?.findViewById<TextView>(R.id.tv_item_content)?.text }
        assertTrue(Screens.await(5000) { partnerItem() == "已联控0个设备" })
    }
}
