/*
 * Drives the room screens of the home module. Each test first logs in and creates a home through
 * home(), which also stores that home as the current home_id. Rooms are set up in one of two ways:
 * RoomRepo.addRoom, which saves them on the cloud and locally, or cloudRoom, which writes straight
 * into the cloud's rooms table so that only a later fetch brings them in. Assertions compare the
 * cloud table, the local rooms read on Dispatchers.IO, and the adapters' items. tearDown turns off
 * the shared-home flag that one test sets, then calls Screens.reset.
 */
package com.torbenix.gthome.home

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.JsonObject
import com.torbenix.gthome.host.Cloud
import com.torbenix.gthome.host.Screens
import com.torbenix.module_device.ui.roomdevicelist.RoomDeviceListActivity
import com.torbenix.module_home.R
import com.torbenix.module_home.repo.RoomRepo
import com.torbenix.module_home.ui.addroom.AddRoomActivity
import com.torbenix.module_home.ui.indexroomlist.IndexRoomListFragment
import com.torbenix.module_home.ui.roomdetail.RoomDetailActivity
import com.torbenix.module_home.ui.roomdetail.RoomDetailFragment
import com.torbenix.module_home.ui.roommanage.RoomManageActivity
import com.torbenix.module_home.ui.selecticon.SelectIconActivity
import com.torbenix.module_home.ui.selectroom.SelectRoomActivity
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
import pers.dpal.common.util.SPUtil

/** Rooms: add from a pattern, list kept in step with the cloud, rename and re-icon, delete, pick, index list and order. */
@RunWith(RobolectricTestRunner::class)
class RoomsTest {
    /**
     * Only roomRulesAndRefusals turns id_shared_home on. It is set back to false after every test,
     * whatever the outcome.
     */
    @After
    fun tearDown() { SPUtil.putBoolean("id_shared_home", false); Screens.reset() }

    /**
     * Returns the new home's id after making it the current home.
     */
    private fun home(phone: String): String {
        HomeHost.login(phone)
        return HomeHost.addHome("家$phone").get("id").asString.also { SPUtil.putString("home_id", it) }
    }

    /**
     * dataObject!! fails the test at once if the repository returns no room, so no null reaches
     * later steps.
     */
    private fun addRoom(homeId: String, name: String, icon: String): Room =
        runBlocking { RoomRepo.INSTANCE.addRoom(homeId, name, icon).dataObject!! }

    /**
     * Blocks on Dispatchers.IO until the local read returns, giving a snapshot of the rooms stored
     * for homeId.
     */
    private fun local(homeId: String) = runBlocking(Dispatchers.IO) { RoomRepo.INSTANCE.fetchLocalRooms(homeId) }

    /**
     * Writes the room only into the cloud table. The app learns of it on its next fetch, and sort
     * places it among the others.
     */
    private fun cloudRoom(id: String, homeId: String, name: String, sort: Int) = JsonObject().apply {
        addProperty("id", id); addProperty("homeId", homeId); addProperty("name", name); addProperty("imgUrl", "room_02")
        addProperty("createTime", System.currentTimeMillis()); addProperty("modifyTime", 0); addProperty("deviceCount", 0); addProperty("sort", sort)
    }.also { Cloud.server.table("rooms")[id] = it }

    /**
     * Clicks the first child of the row's SwipeMenuView, as found by HomeHost, without performing
     * a swipe gesture.
     */
    private fun swipeDelete(rv: RecyclerView, position: Int) = HomeHost.swipeMenuButton(rv, position).performClick()

    @Test
    fun addRoomFromPatternSavesOnCloudAndLocally() {
        val homeId = home("13900000201")
        // This screen takes the home under the extra key homeid, not the home_id used by the home
        // detail screen.
        val add = Robolectric.buildActivity(AddRoomActivity::class.java, Intent().putExtra("homeid", homeId)).setup().get()
        // Pattern 0 fills in the bedroom name and the room_01 icon. Save sends them unchanged,
        // which the cloud and local checks below confirm.
        HomeHost.tap(add.findViewById(R.id.rv_room_pattern), 0)
        assertTrue(Screens.await { add.addRoomFragment.isVisible })
        assertEquals("卧室", add.addRoomFragment.requireView().findViewById<TextView>(R.id.tv_room_name).text.toString())
        Screens.show(add)
        add.addRoomFragment.requireView().findViewById<View>(R.id.tv_save).performClick()
        assertTrue(Screens.await { add.isFinishing })
        // single() also asserts that exactly one room was created for this home.
        val room = HomeHost.cloudRooms(homeId).single()
        assertEquals("卧室", room.get("name").asString)
        assertEquals("room_01", room.get("imgUrl").asString)
        assertEquals(listOf("卧室"), local(homeId).map { it.name })
    }

    @Test
    fun manageKeepsRoomsInStepWithCloudAndDeletes() {
        val homeId = home("13900000202")
        // The first visit lists this cloud room. The cloud is then changed directly, and a new
        // screen instance must show only the new room.
        cloudRoom("r202a", homeId, "客厅", 1)
        val manage = Robolectric.buildActivity(RoomManageActivity::class.java, Intent().putExtra("homeid", homeId)).setup().get()
        assertTrue(Screens.await { manage.rvAdapter.getItems().map { it.room?.name } == listOf("客厅") })
        Screens.show(manage)
        // Changed elsewhere: one room gone on the cloud, another added; the next visit follows.
        Cloud.server.table("rooms").remove("r202a")
        cloudRoom("r202b", homeId, "书房", 2)
        val again = Robolectric.buildActivity(RoomManageActivity::class.java, Intent().putExtra("homeid", homeId)).setup().get()
        assertTrue(Screens.await { again.rvAdapter.getItems().map { it.room?.name } == listOf("书房") })
        // The local copy must match the cloud too, so a room removed on the cloud is also dropped
        // locally.
        assertEquals(listOf("书房"), local(homeId).map { it.name })
        // Deleting the only row removes it from the adapter, the cloud and the local database.
        swipeDelete(again.findViewById(R.id.rv_room), 0)
        assertTrue(Screens.await { again.rvAdapter.getItems().isEmpty() })
        assertTrue(HomeHost.cloudRooms(homeId).isEmpty())
        assertTrue(local(homeId).isEmpty())
    }

    @Test
    fun roomDetailRenamesAndChangesIcon() {
        val homeId = home("13900000203")
        val room = addRoom(homeId, "厨房", "room_04")
        // The room is passed as a parcelable extra under the key room.
        val detail = Robolectric.buildActivity(RoomDetailActivity::class.java, Intent().putExtra("room", room)).setup().get()
        Screens.idle(300)
        // After a short idle, the RoomDetailFragment attached to the view tree is the one driven,
        // even if more instances exist.
        val fragment = detail.supportFragmentManager.fragments.filterIsInstance<RoomDetailFragment>().first { it.view?.parent != null }
        val view = fragment.requireView()
        view.findViewById<View>(R.id.rl_room_name).performClick()
        // The rename dialog lives in the fragment's child manager under the tag icon_menu. The new
        // name shows at once, before any save.
        HomeHost.confirmDialog(fragment.childFragmentManager, "icon_menu", "大厨房")
        assertEquals("大厨房", view.findViewById<TextView>(R.id.tv_room_name).text.toString())
        view.findViewById<View>(R.id.rl_room_icon).performClick()
        // The icon row starts SelectIconActivity for a result. That screen is built from the
        // captured intent, and its result is handed back to the detail screen by hand with
        // receiveResult.
        val pick = shadowOf(detail).nextStartedActivityForResult
        assertEquals(SelectIconActivity::class.java.name, pick.intent.component!!.className)
        val icons = Robolectric.buildActivity(SelectIconActivity::class.java, pick.intent).setup().get()
        // Position 4 is the fifth icon, and room_05 must come back in the result extra icon.
        HomeHost.tap(icons.findViewById(R.id.rv_room_icons), 4)
        icons.findViewById<View>(R.id.tv_save).performClick()
        assertEquals("room_05", shadowOf(icons).resultIntent.getStringExtra("icon"))
        shadowOf(detail).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(icons).resultIntent)
        // Save sends the new name and icon together and closes the screen. The local copy is
        // waited for because it may catch up after the cloud.
        view.findViewById<View>(R.id.tv_save).performClick()
        assertTrue(Screens.await { detail.isFinishing })
        val cloud = Cloud.server.table("rooms")[room.id]!!
        assertEquals("大厨房", cloud.get("name").asString)
        assertEquals("room_05", cloud.get("imgUrl").asString)
        assertTrue(Screens.await { local(homeId).single().name == "大厨房" })
    }

    @Test
    fun selectRoomReturnsPickedRoom() {
        val homeId = home("13900000204")
        val first = addRoom(homeId, "主卧", "room_01")
        val second = addRoom(homeId, "次卧", "room_01")
        // The preselected room id goes under a key equal to the route path. completion resolves
        // the destination without starting anything, and its extras become the activity's intent.
        val postcard = ARouter.getInstance().build("/room/select").withString("/room/select", second.id)
        LogisticsCenter.completion(postcard)
        assertEquals(SelectRoomActivity::class.java, postcard.destination)
        val select = Robolectric.buildActivity(SelectRoomActivity::class.java, Intent().putExtras(postcard.extras)).setup().get()
        assertTrue(Screens.await { select.rvAdapter.itemCount == 2 })
        // select is the adapter's preselected position, and it must point at the second room.
        assertEquals(second.id, select.rvAdapter.getItem(select.rvAdapter.select).room!!.id)
        Screens.show(select)
        // Tapping the first room and confirming must return it as a parcelable Room under the
        // route key.
        HomeHost.tap(select.findViewById(R.id.rv_rooms), select.rvAdapter.getItems().indexOfFirst { it.room!!.id == first.id })
        select.findViewById<View>(R.id.tv_sure).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(select).resultCode)
        assertEquals(first.id, shadowOf(select).resultIntent.getParcelableExtra<Room>("/room/select")!!.id)
    }

    @Test
    fun indexListOpensRoomDevicesAndKeepsDraggedOrder() {
        val homeId = home("13900000205")
        addRoom(homeId, "甲", "room_01"); addRoom(homeId, "乙", "room_02"); addRoom(homeId, "丙", "room_03")
        // A plain FragmentActivity hosts the index fragment. Three rooms give four items: the last
        // is the entry to room management, tapped at the end.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val index = IndexRoomListFragment.newInstance()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, index).commitNow()
        assertTrue(Screens.await { index.rvAdapter.itemCount == 4 })
        val rv = index.requireView().findViewById<RecyclerView>(R.id.rv_room)
        val names = index.rvAdapter.getItems().take(3).map { it.room!!.name }
        Screens.show(host)
        // Tapping a room starts RoomDeviceListActivity with that room's id as roomId.
        HomeHost.tap(rv, 0)
        val open = shadowOf(host.application).nextStartedActivity
        assertEquals(RoomDeviceListActivity::class.java.name, open.component!!.className)
        assertEquals(index.rvAdapter.getItem(0).room!!.id, open.getStringExtra("roomId"))
        // Drag the first room below the second: the new order is stored as the rooms' sort.
        index.from = 0
        index.itemTouchCallback.onMove(rv, rv.findViewHolderForAdapterPosition(0)!!, rv.findViewHolderForAdapterPosition(1)!!)
        index.itemTouchCallback.clearView(rv, rv.findViewHolderForAdapterPosition(1)!!)
        val expected = listOf(names[1], names[0], names[2])
        assertTrue(Screens.await { local(homeId).sortedBy { it.sort }.map { it.name } == expected })
        HomeHost.tap(rv, 3)
        assertEquals(RoomManageActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }

    @Test
    fun roomRulesAndRefusals() {
        val homeId = home("13900000206")
        // "Custom" pattern leaves name and icon empty: saving is refused before any request.
        val add = Robolectric.buildActivity(AddRoomActivity::class.java, Intent().putExtra("homeid", homeId)).setup().get()
        // Position 20 is the custom pattern, which leaves the name and icon empty. Saving shows an
        // error toast, the screen stays open and no room reaches the cloud.
        HomeHost.tap(add.findViewById(R.id.rv_room_pattern), 20)
        assertTrue(Screens.await { add.addRoomFragment.isVisible })
        add.addRoomFragment.requireView().findViewById<View>(R.id.tv_save).performClick()
        assertTrue(Screens.await { ShadowToast.getTextOfLatestToast() == "房间添加时发生错位u" })
        assertFalse(add.isFinishing)
        assertTrue(HomeHost.cloudRooms(homeId).isEmpty())

        // A room that still holds a device cannot be deleted: the server refuses, the app says why.
        val room = addRoom(homeId, "车库", "room_03")
        // A cloud device row pointing at this room makes the server refuse to delete the room.
        Cloud.server.table("devices")["d206"] = JsonObject().apply { addProperty("id", "d206"); addProperty("homeId", homeId); addProperty("roomId", room.id) }
        val manage = Robolectric.buildActivity(RoomManageActivity::class.java, Intent().putExtra("homeid", homeId)).setup().get()
        assertTrue(Screens.await { manage.rvAdapter.getItems().map { it.room?.name } == listOf("车库") })
        swipeDelete(manage.findViewById(R.id.rv_room), 0)
        assertTrue(Screens.await { ShadowToast.getTextOfLatestToast() == "房间中有设备存在，不可直接删除！" })
        assertEquals(listOf("车库"), HomeHost.cloudRooms(homeId).map { it.get("name").asString })

        // A shared home's member may neither add nor delete rooms.
        SPUtil.putBoolean("id_shared_home", true)
        // Toasts are cleared so the count below covers only the two shared-home refusals.
        ShadowToast.reset()
        manage.findViewById<View>(R.id.iv_right).performClick()
        // With id_shared_home on, the add icon starts no activity.
        assertEquals(null, shadowOf(manage).nextStartedActivity)
        // The list is refilled by hand through showRoomList so there is one row to swipe.
        manage.rvAdapter.clear(); manage.showRoomList(listOf(com.torbenix.module_home.bean.RoomDelegate(room, null)))
        swipeDelete(manage.findViewById(R.id.rv_room), 0)
        Screens.idle(200)
        // Both the add attempt and the delete attempt raise the permission toast, giving exactly
        // two.
        assertEquals(2, ShadowToast.shownToastCount())
        assertEquals("分享家庭没有该权限", ShadowToast.getTextOfLatestToast())
    }
}
