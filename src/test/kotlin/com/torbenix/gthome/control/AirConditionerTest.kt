package com.torbenix.gthome.control

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torbenix.gthome.control.ControlHost.click
import com.torbenix.gthome.control.ControlHost.view
import com.torbenix.gthome.host.Screens
import com.torbenix.module_device.ui.devicedetail.zigbee.Intelligentairconditioner.timing.TimedtaskActivity
import com.torbenix.module_device.ui.devicedetail.zigbee.centerac.selectcenterchildac.SelectCenterChildAcActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Air conditioners: the AC housekeeper's timed tasks, and the indoor units of a central AC gateway. */
@RunWith(RobolectricTestRunner::class)
class AirConditionerTest {
    @After
    fun tearDown() = Screens.reset()

    @Test
    fun savedTaskIsAcknowledgedAndListed() {
        val d = ControlHost.device("00158D00C7B16202", "0FE60202", "空调管家")
        val a = ControlHost.open(d)
        Screens.show(a)
        val list = a.view<RecyclerView>("rv_layout")
        assertEquals(3, list.adapter!!.itemCount)
        click(list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(a.resources.getIdentifier("cl_layout", "id", a.packageName)))
        val task = Screens.next(a)
        assertTrue(task is TimedtaskActivity)
        Screens.show(task)
        Screens.idle(1000) // the screen ignores a second tap within a second of the first
        click(task.view<View>("tv_right"))
        // The device's acknowledgement closes the task screen, and the list reloads from the cloud.
        assertTrue(Screens.await(10000) { task.isFinishing })
        assertEquals(1, ControlHost.cloud.table("deviceTimedTasks").values.count { it["zigbeeMac"].asString == d.zigbeeMac })
        Screens.await(5000) { list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(a.resources.getIdentifier("tv_num", "id", a.packageName))?.visibility == View.VISIBLE }
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("24小时,1次", row.findViewById<TextView>(a.resources.getIdentifier("tv_num", "id", a.packageName)).text.toString())
    }

    @Test
    fun centralAcAddsIndoorUnits() {
        val d = ControlHost.device("00158D00C7B16207", "0FE60207", "中央空调")
        val a = ControlHost.open(d)
        click(a.view<View>("item_select_ac"))
        val select = Screens.next(a)
        assertTrue(select is SelectCenterChildAcActivity)
        val units = select.view<RecyclerView>("rv_child_ac")
        Screens.idle(300)
        assertEquals(64, units.adapter!!.itemCount)
        ControlHost.tapItem(units, 0)
        click(select.view<View>("tv_right"))
        assertTrue(Screens.await(10000) { select.isFinishing })
        // The unit is kept in the cloud under the gateway and, refreshed, in Room; the gateway's list shows it.
        assertEquals(listOf("0100"), ControlHost.cloud.table("irDevices").values.filter { it["deviceId"]?.asString == d.id }.map { it["centralAcCode"].asString })
        val list = a.view<RecyclerView>("rv_child_ac")
        assertTrue(Screens.await(5000) { list.adapter!!.itemCount == 1 })
    }
}
