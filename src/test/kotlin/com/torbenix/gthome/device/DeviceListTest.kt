/*
 * Each test builds a Home under its own phone number, adds a gateway and Zigbee devices to
 * Cloud.server and the local database, then drives a real activity. It checks what the activity
 * shows, which activities it starts and which records change. The tap helper clicks a view, while
 * row sends touch events to a list row. A command counts as sent once Cloud.server's deviceLogs
 * table holds an entry for the gateway MAC and device MAC. Only the last test also connects the
 * app to the MQTT broker, and it does so before opening its screen.
 */
package com.torbenix.gthome.device

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import cloud.GatewayReporter
import com.alibaba.android.arouter.launcher.ARouter
import com.kyleduo.switchbutton.SwitchButton
import com.torbenix.gthome.host.MqttHost
import com.torbenix.gthome.host.Screens
import com.torbenix.gthome.ui.main.MainActivity
import com.torbenix.module_device.R
import com.torbenix.module_device.ui.adddevice.selectdevice.SelectDeviceActivity
import com.torbenix.module_device.ui.device.DeviceFragment
import com.torbenix.module_device.ui.devicedetail.DeviceDetailActivity
import com.torbenix.module_device.ui.opendevice.OpenDeviceActivity
import com.torbenix.module_device.ui.roomdevicelist.RoomDeviceListActivity
import com.torbenix.module_device.ui.selectroomdevice.SelectRoomDeviceActivity
import com.torbenix.module_mqtt.MqttManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pers.dpal.common.arouter.DEVICE_ROOM_DEVICE
import pers.dpal.common.util.SPUtil

/** The Device tab's lists, a room's device list with its quick controls, moving devices into a room, turning everything off. */
@RunWith(RobolectricTestRunner::class)
class DeviceListTest {
    @After
    fun tearDown() = Screens.reset()

    /**
     * Reads and removes the next intent the activity started. The !! fails the test at once if
     * nothing was started, and a second call sees only a later start.
     */
    private fun started(from: android.app.Activity) = shadowOf(from).nextStartedActivity.component!!.className

    @Test
    fun deviceTabListsZigbeeDevicesAndTheGateway() {
        // The phone number fixes the home, room and account ids, such as home-13800001301 and
        // room-13800001301, so they stay apart from the other tests' records.
        val home = Home("13800001301")
        home.device(home.gateway("00158D0000CC1301"), "00158D0000DD1301", "走廊灯")
        MqttHost.bindMqttService(home.app)
        SPUtil.putBoolean("user_agreement", true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.tap(R.id.ll_nav_device)
        assertTrue(Screens.await(5000) { main.shows("走廊灯", "设备总数（1）") })
        main.row("走廊灯")
        assertEquals(DeviceDetailActivity::class.java.name, started(main))
        main.findViewById<ViewPager2>(R.id.vp2_device).setCurrentItem(3, false)
        assertTrue(Screens.await(5000) { Screens.texts(main).any { it.endsWith("天前") } }) // the gateway, last heard long ago
        Screens.show(main)
        // The add button sits in DeviceFragment's own view, so it is looked up there; first throws
        // if the activity holds no DeviceFragment.
        main.supportFragmentManager.fragments.first { it is DeviceFragment }.requireView().findViewById<View>(R.id.iv_right).performClick()
        assertEquals(SelectDeviceActivity::class.java.name, started(main))
    }

    @Test
    fun roomListSwitchesAndMovesCurtainsAndItsAddCellOpensRoomSelection() {
        val home = Home("13800001302")
        val gw = home.gateway("00158D0000CC1302")
        val lamp = home.device(gw, "00158D0000DD1302", "吊灯")
        // ARouter starts the room screen from the application, so the intent is taken from the
        // application's shadow and still carries the roomId extra ARouter put on it.
        ARouter.getInstance().build(DEVICE_ROOM_DEVICE).withString("roomId", home.room.id).navigation()
        val screen = Robolectric.buildActivity(RoomDeviceListActivity::class.java, shadowOf(home.app).nextStartedActivity).setup().get()
        assertTrue(Screens.await(5000) { screen.shows("吊灯") })
        Screens.show(screen)
        // The switch is set pressed first, as a touch would leave it, and then checked; the result
        // is seen only in the lamp's cloud log and local row.
        screen.findViewById<SwitchButton>(R.id.sb_switch).apply { isPressed = true; isChecked = true }
        assertTrue(Screens.await(5000) { home.sent(gw.zigbeeMac, lamp.zigbeeMac) })
        assertEquals("01", home.local(lamp.id)!!.switchState)
        // Home.device splits 0FAA0E02 into odIndex 0FAA, deviceType 0E and productType 02. The
        // curtain is added while the screen is open, so it must appear without reopening.
        val curtain = home.device(gw, "00158D0000EE1302", "窗帘", "0FAA0E02", """{"position":"32"}""")
        assertTrue(Screens.await(5000) { screen.shows("窗帘") })
        screen.tap(R.id.tv_control_open)
        // Open must log a command and set the local switchState to 01; stop, tapped next, must
        // change it to 04.
        assertTrue(Screens.await(5000) { home.sent(gw.zigbeeMac, curtain.zigbeeMac) && home.local(curtain.id)!!.switchState == "01" })
        screen.tap(R.id.tv_control_stop)
        assertTrue(Screens.await(5000) { home.local(curtain.id)!!.switchState == "04" })
        val list = screen.findViewById<RecyclerView>(R.id.rv_room_device)
        // The add cell is the adapter's last position, itemCount - 1; the !! fails if that holder
        // is not laid out.
        list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1)!!.itemView.performClick()
        val select = shadowOf(screen).nextStartedActivity
        assertEquals(SelectRoomDeviceActivity::class.java.name, select.component!!.className)
        // The room id travels under roomID here, while the ARouter call above used roomId.
        assertEquals(home.room.id, select.getStringExtra("roomID"))
    }

    @Test
    fun devicesAreMovedIntoAndOutOfARoom() {
        val home = Home("13800001303")
        val gw = home.gateway("00158D0000CC1303")
        val inRoom = home.device(gw, "00158D0000DD1303", "台灯")
        val outside = home.device(gw, "00158D0000EE1303", "廊灯", roomId = "")
        val screen = open(SelectRoomDeviceActivity::class.java, "roomID" to home.room.id, "roomName" to home.room.name)
        assertTrue(Screens.await(5000) { screen.shows("已选择1个设备") })
        screen.tap(R.id.tv_complete)
        assertEquals("请选择房间中要添加或移除的设备", toast())
        screen.row("廊灯")
        screen.row("台灯")
        Screens.show(screen)
        screen.tap(R.id.tv_complete)
        assertTrue(Screens.await(5000) { screen.isFinishing })
        // Home.s gives null for a missing or JSON-null field, so the removed device's cloud roomId
        // must be cleared, while the added device holds the room id.
        assertEquals(listOf(home.room.id, null), listOf(outside, inRoom).map { Home.s(home.cloud.table("devices")[it.id]!!, "roomId") })
        assertEquals(home.room.id, home.local(outside.id)!!.roomId)
    }

    @Test
    fun openDevicesAreListedAndClosedOneByOneOrAllAtOnce() {
        val home = Home("13800001304")
        val gw = home.gateway("00158D0000CC1304")
        val on = listOf(home.device(gw, "00158D0000DD1304", "筒灯"), home.device(gw, "00158D0000EE1304", "射灯"))
        // Only the cloud records are switched on; the local rows keep the 02 that Home.device
        // wrote.
        on.forEach { home.cloud.table("devices")[it.id]!!.addProperty("switchState", "01") }
        GatewayReporter.attach(home.cloud, MqttHost.startBroker()) // the gateway reports the devices it closes
        Mqtt.connect()
        MqttManager.getInstance().subscribeTopic(gw.zigbeeMac!!) // as IndexFragment does for the home's gateway
        val screen = open(OpenDeviceActivity::class.java)
        assertTrue(Screens.await(5000) { screen.shows("一键关闭(2)") })
        Screens.show(screen)
        // The condition is never true, so this waits the full 1000 ms.
        Screens.await(1000) { false } // the subscription settles
        screen.row("筒灯")
        assertTrue(Screens.await(5000) { home.sent(gw.zigbeeMac, on[0].zigbeeMac) && screen.shows("一键关闭(1)") })
        screen.tap(R.id.tv_one_key_close)
        assertTrue(Screens.await(5000) { toast() == "关闭成功" && !screen.findViewById<View>(R.id.tv_one_key_close).isEnabled })
        // After one key close, both cloud records read 02, including the one already closed by its
        // row.
        assertTrue(on.all { Home.s(home.cloud.table("devices")[it.id]!!, "switchState") == "02" })
        assertTrue(Screens.await(5000) { screen.shows("一键关闭(0)") })
    }
}
