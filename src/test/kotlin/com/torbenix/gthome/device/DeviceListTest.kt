package com.torbenix.gthome.device

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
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
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import pers.dpal.common.arouter.DEVICE_ROOM_DEVICE
import pers.dpal.common.util.SPUtil

/** The Device tab's lists, a room's device list with its quick controls, moving devices into a room, and turning everything off. */
@RunWith(RobolectricTestRunner::class)
class DeviceListTest {
    @After
    fun tearDown() = Screens.reset()

    @Test
    fun deviceTabListsZigbeeDevicesAndTheGateway() {
        val home = Home("13800001301")
        val gw = home.gateway("00158D0000CC1301")
        home.device(gw, "00158D0000DD1301", "走廊灯")
        MqttHost.bindMqttService(home.app)
        SPUtil.putBoolean("user_agreement", true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.ll_nav_device).performClick()
        assertTrue(Screens.await(5000) { "走廊灯" in Screens.texts(main) })
        assertTrue(Screens.texts(main).contains("设备总数（1）"))
        Touch.row(main, "走廊灯")
        assertEquals(DeviceDetailActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        main.findViewById<ViewPager2>(R.id.vp2_device).setCurrentItem(3, false)
        assertTrue(Screens.await(5000) { Screens.texts(main).any { it.endsWith("天前") } })
        Screens.show(main)
        main.supportFragmentManager.fragments.first { it is DeviceFragment }.requireView().findViewById<View>(R.id.iv_right).performClick()
        assertEquals(SelectDeviceActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    private fun roomList(home: Home): Activity {
        ARouter.getInstance().build(DEVICE_ROOM_DEVICE).withString("roomId", home.room.id).navigation()
        val intent = shadowOf(home.app).nextStartedActivity
        assertEquals(RoomDeviceListActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(RoomDeviceListActivity::class.java, intent).setup().get()
    }

    @Test
    fun roomListSwitchesAndMovesCurtainsAndItsAddCellOpensRoomSelection() {
        val home = Home("13800001302")
        val gw = home.gateway("00158D0000CC1302")
        val lamp = home.device(gw, "00158D0000DD1302", "吊灯")
        val screen = roomList(home)
        assertTrue(Screens.await(5000) { "吊灯" in Screens.texts(screen) })
        Screens.show(screen)
        val switch = screen.findViewById<SwitchButton>(R.id.sb_switch)
        switch.isPressed = true
        switch.isChecked = true
        assertTrue(Screens.await(5000) { home.sent(gw.zigbeeMac, lamp.zigbeeMac) })
        assertEquals("01", home.local(lamp.id).switchState)
        val curtain = home.device(gw, "00158D0000EE1302", "窗帘", od = "0FAA0E02", actions = """{"position":"32"}""")
        assertTrue(Screens.await(5000) { "窗帘" in Screens.texts(screen) })
        screen.findViewById<TextView>(R.id.tv_control_open).performClick()
        assertTrue(Screens.await(5000) { home.sent(gw.zigbeeMac, curtain.zigbeeMac) && home.local(curtain.id).switchState == "01" })
        screen.findViewById<TextView>(R.id.tv_control_stop).performClick()
        assertTrue(Screens.await(5000) { home.local(curtain.id).switchState == "04" })
        val list = screen.findViewById<RecyclerView>(R.id.rv_room_device)
        list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1)!!.itemView.performClick()
        val select = shadowOf(screen).nextStartedActivity
        assertEquals(SelectRoomDeviceActivity::class.java.name, select.component!!.className)
        assertEquals(home.room.id, select.getStringExtra("roomID"))
    }

    @Test
    fun devicesAreMovedIntoAndOutOfARoom() {
        val home = Home("13800001303")
        val gw = home.gateway("00158D0000CC1303")
        val inRoom = home.device(gw, "00158D0000DD1303", "台灯")
        val outside = home.device(gw, "00158D0000EE1303", "廊灯").also { it.roomId = ""; home.cloud.table("devices")[it.id] = Home.json(it) }
        kotlinx.coroutines.runBlocking(kotlinx.coroutines.Dispatchers.IO) { home.devices.deviceDao().insert(outside) }
        val screen = Robolectric.buildActivity(SelectRoomDeviceActivity::class.java,
            android.content.Intent().putExtra("roomID", home.room.id).putExtra("roomName", home.room.name)).setup().get()
        assertTrue(Screens.await(5000) { "已选择1个设备" in Screens.texts(screen) })
        screen.findViewById<TextView>(R.id.tv_complete).performClick()
        assertEquals("请选择房间中要添加或移除的设备", ShadowToast.getTextOfLatestToast())
        Touch.row(screen, "廊灯")
        Touch.row(screen, "台灯")
        Screens.show(screen)
        screen.findViewById<TextView>(R.id.tv_complete).performClick()
        assertTrue(Screens.await(5000) { screen.isFinishing })
        assertEquals(home.room.id, home.cloud.table("devices")[outside.id]!!["roomId"].asString)
        assertTrue(home.cloud.table("devices")[inRoom.id]!!["roomId"].isJsonNull)
        assertEquals(home.room.id, home.local(outside.id).roomId)
    }

    @Test
    fun openDevicesAreListedAndClosedOneByOneOrAllAtOnce() {
        val home = Home("13800001304")
        val gw = home.gateway("00158D0000CC1304")
        val on = listOf(home.device(gw, "00158D0000DD1304", "筒灯"), home.device(gw, "00158D0000EE1304", "射灯"))
        on.forEach { home.cloud.table("devices")[it.id]!!.addProperty("switchState", "01") }
        val screen = Robolectric.buildActivity(OpenDeviceActivity::class.java).setup().get()
        assertTrue(Screens.await(5000) { "一键关闭(2)" in Screens.texts(screen) })
        Screens.show(screen)
        Touch.row(screen, "筒灯")
        assertTrue(Screens.await(5000) { home.sent(gw.zigbeeMac, on[0].zigbeeMac) })
        screen.findViewById<TextView>(R.id.tv_one_key_close).performClick()
        assertTrue(Screens.await(5000) { ShadowToast.getTextOfLatestToast() == "关闭成功" && !screen.findViewById<TextView>(R.id.tv_one_key_close).isEnabled })
        assertTrue(on.all { home.cloud.table("devices")[it.id]!!["switchState"].asString == "02" })
    }
}
