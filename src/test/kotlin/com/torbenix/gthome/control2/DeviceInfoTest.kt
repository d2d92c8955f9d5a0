/*
 * Robolectric tests that drive the device information screen the way a person would: renaming a
 * device, moving it to a room, deleting it, joining and leaving groups, and clearing one device's
 * group memberships through the repository. Each test seeds the cloud tables and the Room
 * databases, taps views and then polls with Screens.await until the screen, the cloud copy and the
 * local copy agree. When a child activity finishes, the test hands its result back to the parent
 * itself, through back().
 */
package com.torbenix.gthome.control2

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.torbenix.gthome.host.Cloud
import com.torbenix.gthome.host.Screens
import com.torbenix.module_device.R
import com.torbenix.module_device.repo.DeviceRepo
import com.torbenix.module_device.ui.deviceinfo.DeviceInfoActivity
import com.torbenix.module_device.ui.temperature.details.Informationequipment.InformationEquipmentActivity
import com.torbenix.module_home.ui.selectroom.SelectRoomActivity
import com.torbenix.service_scene.db.SceneDatabase
import com.torbenix.service_scene.db.entity.Group
import com.torbenix.service_scene.db.entity.GroupDeviceRelationBean
import com.torbenix.service_home.db.HomeDatabase
import com.torbenix.service_home.db.entity.Room
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Device information from a device's panel: rename, move to a room, delete (cloud and Room follow). */
@RunWith(RobolectricTestRunner::class)
class DeviceInfoTest {
    /**
     * Runs after every test, whether it passed or failed, so each test starts from the state
     * Screens.reset leaves.
     */
    @After
    fun tearDown() = Screens.reset()

    /**
     * Finds the row by id and then its content text. It throws when the row is not there yet, so
     * the awaits check the row for null before calling this.
     */
    private fun item(a: Activity, id: Int) = a.findViewById<View>(id).findViewById<TextView>(R.id.tv_item_content).text.toString()

    /** Hands [child]'s result back to [parent], as the system does when the child finishes. */
    private fun back(parent: Activity, child: Activity) =
        shadowOf(parent).receiveResult(child.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)

    @Test
    fun renameMoveToRoomAndDelete() {
        // The room is put in both the cloud and Room, so the room picker can list it and its id
        // "c2-room" can be checked against the cloud copy later.
        val room = Room(id = "c2-room", homeId = Stage.homeId, name = "客厅", imgUrl = "", createTime = 0, modifyTime = 0, deviceCount = 0)
        Stage.start()
        Stage.cloud.table("rooms")[room.id] = Stage.json(room)
        runBlocking(Dispatchers.IO) { HomeDatabase.getInstance(Stage.app).roomDao().insertRooms(room) }
        val d = Stage.zigbee("c2-info", "门磁", "00158D00C2000401", "0FBE", "01", "02", """{"dianya":"3.0"}""")
        val panel = Stage.open(d)
        panel.findViewById<View>(R.id.iv_right).performClick()
        val info = Stage.nextOf(panel) as DeviceInfoActivity
        // Waits until the info page has loaded the device and shows its starting name.
        assertTrue(Screens.await(5000) { info.findViewById<View>(R.id.item_device_name) != null && item(info, R.id.item_device_name) == "门磁" })

        info.findViewById<View>(R.id.item_device_name).performClick()
        val edit = Stage.dialog(info, "name").requireView()
        edit.findViewById<EditText>(R.id.et_dialog_content).setText("")
        edit.findViewById<View>(R.id.tv_positive).performClick()
        // This check runs at once, without an await: the empty name must leave the cloud name
        // unchanged.
        assertEquals("门磁", Stage.kept(d.id)["name"].asString) // an empty name is refused
        info.findViewById<View>(R.id.item_device_name).performClick()
        Stage.dialog(info, "name").requireView().apply {
            findViewById<EditText>(R.id.et_dialog_content).setText("大门门磁")
            findViewById<View>(R.id.tv_positive).performClick()
        }
        // The row is awaited first, and the cloud name is asserted after it.
        assertTrue(Screens.await(5000) { item(info, R.id.item_device_name) == "大门门磁" })
        assertEquals("大门门磁", Stage.kept(d.id)["name"].asString)

        info.findViewById<View>(R.id.item_device_room).performClick()
        val select = Stage.nextOf(info) as SelectRoomActivity
        val rooms = select.findViewById<RecyclerView>(R.id.rv_rooms)
        assertTrue(Screens.await(5000) { rooms.childCount > 0 })
        // Picks the first listed room, which is the only room seeded here.
        Stage.tap(rooms, 0)
        select.findViewById<View>(R.id.tv_sure).performClick()
        // Without this hand-back the info page never receives the chosen room.
        back(info, select)
        assertTrue(Screens.await(5000) { item(info, R.id.item_device_room) == "客厅" })
        assertEquals("c2-room", Stage.kept(d.id)["roomId"].asString)
        // The move must reach the UI row, the cloud roomId and the local roomName.
        assertTrue(Screens.await(5000) { Stage.local(d.id)?.roomName == "客厅" })

        info.findViewById<View>(R.id.tv_delete).performClick()
        Stage.dialog(info, "delete_device").requireView().findViewById<View>(R.id.tv_positive).performClick()
        // Confirming the delete closes the info page. The device must be gone from the cloud table
        // and, once Room catches up, from the local database too.
        assertTrue(Screens.await(5000) { info.isFinishing })
        assertFalse(Stage.cloud.table("devices").containsKey(d.id))
        assertTrue(Screens.await(5000) { Stage.local(d.id) == null })
        back(panel, info)
        // Handing the info page's result to the panel makes the panel finish as well.
        assertTrue(panel.isFinishing)
    }

    @Test
    fun lampJoinsAndLeavesAGroupFromItsGroupsPage() {
        val d = Stage.zigbee("c2-lamp", "吊灯", "00158D00C2000402", "0FAA", "0D", "03")
        val group = Group(id = "c2-group", homeId = Stage.homeId, name = "客厅灯组", type = "light", code = "1")
        Stage.cloud.table("groups")[group.id] = Stage.json(group)
        runBlocking(Dispatchers.IO) { SceneDatabase.getInstance(Stage.app).groupDao().insertGroupScene(group) }
        // The info page is opened directly with the device id extra, with no panel in between.
        val info = Robolectric.buildActivity(DeviceInfoActivity::class.java, Intent(Stage.app, DeviceInfoActivity::class.java).putExtra("device", d.id)).setup().get()
        // Before any join, the groups row reads zero configured groups.
        assertTrue(Screens.await(5000) { info.findViewById<View>(R.id.item_device_datails) != null && item(info, R.id.item_device_datails) == "已配置0组" })
        info.findViewById<View>(R.id.item_device_datails).performClick()
        val page = Stage.nextOf(info) as InformationEquipmentActivity
        assertTrue(Screens.await(5000) { page.newShowGroup.isNotEmpty() }) // as a person would, "添加群组" is tapped once the page has loaded the choices
        page.findViewById<View>(R.id.tv_add).performClick()
        val pick = Stage.dialog(page, "unbindinggateway").requireView()
        Stage.tap(pick.findViewById(R.id.tv_recycle), 0)
        // The reset runs before the confirm, so showedToast only matches a toast raised by this
        // action.
        ShadowToast.reset()
        pick.findViewById<View>(R.id.tv_positive).performClick()
        // The cloud's answer is shown; the page lists the device's groups again when its gateway reports the update.
        assertTrue(Screens.await(10000) { ShadowToast.showedToast("操作成功") })
        assertTrue(Screens.await(10000) { page.rvAdapter.getItems().map { it.name } == listOf("客厅灯组") })
        page.findViewById<RecyclerView>(R.id.rv_execute).getChildAt(0).findViewById<View>(R.id.bt_delete_item).performClick()
        // Leaving a group needs the "delete_device" confirmation. After it, the list and the cloud
        // relations must both lose the device.
        Stage.dialog(page, "delete_device").requireView().findViewById<View>(R.id.tv_positive).performClick()
        assertTrue(Screens.await(10000) { page.rvAdapter.getItems().isEmpty() })
        assertTrue(Stage.cloud.table("groupRelations").values.none { it["deviceId"].asString == d.id })
        // Joined again, the one-key unbind clears the device's groups once its gateway confirms (group/clear/all).
        // As a person would, the dialog is opened once the page's refresh after the leave is done: each refresh
        // builds the dialog's choices anew, and a pick made on choices shown before it is not sent.
        Screens.await(5000) { Cloud.quiet(500) }
        page.findViewById<View>(R.id.tv_add).performClick()
        Stage.dialog(page, "unbindinggateway").requireView().let { Stage.tap(it.findViewById(R.id.tv_recycle), 0); it.findViewById<View>(R.id.tv_positive).performClick() }
        assertTrue(Screens.await(10000) { page.rvAdapter.getItems().size == 1 })
        // The one-key unbind button opens the "ClearAll" dialog. The toast reset comes before its
        // confirm, for the same reason as above.
        page.findViewById<View>(R.id.tv_start).performClick()
        ShadowToast.reset()
        Stage.dialog(page, "ClearAll").requireView().findViewById<View>(R.id.tv_positive).performClick()
        assertTrue(Screens.await(10000) { ShadowToast.showedToast("解绑成功！") && page.rvAdapter.getItems().isEmpty() })
        // The cloud must hold no relation rows for the device, as it did after the single leave.
        assertTrue(Stage.cloud.table("groupRelations").values.none { it["deviceId"].asString == d.id })
    }

    @Test
    fun clearingOneDevicesGroupsKeepsTheOtherDevicesMemberships() {
        val lamp = Stage.zigbee("c2-clear-a", "筒灯", "00158D00C2000A02", "0FAA", "0D", "03")
        val other = Stage.zigbee("c2-clear-b", "射灯", "00158D00C2000B02", "0FAA", "0D", "03")
        val dao = SceneDatabase.getInstance(Stage.app).groupDeviceRelationDao()
        runBlocking(Dispatchers.IO) {
            // Two relation rows in one group, one for each device, so the test can see that only
            // the lamp's row is removed.
            dao.insertGroupDeviceRelationBean(GroupDeviceRelationBean("c2-rel-a", 1, "c2-clear-group", lamp.id),
                GroupDeviceRelationBean("c2-rel-b", 2, "c2-clear-group", other.id))
            DeviceRepo.INSTANCE.ClearDeviceGroup(lamp)
            // Only the other device's row may remain in the group after the lamp's groups are
            // cleared.
            assertEquals(listOf(other.id), dao.getLocalGroupDeviceRelationNotFlow("c2-clear-group").map { it.deviceId })
        }
    }
}
