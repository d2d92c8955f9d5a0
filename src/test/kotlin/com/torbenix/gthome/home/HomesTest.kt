/*
 * Drives the home screens under Robolectric against the in-process Cloud.server and checks three
 * places after each action: the cloud tables, the local homes read through HomeRepo, and what the
 * screens' adapters and views show. Each test logs in under its own account with HomeHost.login.
 * It creates homes the way the app does with HomeHost.addHome, and it taps rows and confirms
 * dialogs through HomeHost. Repository calls finish asynchronously, so assertions wrap their
 * condition in Screens.await. Screens.reset runs after every test.
 */
package com.torbenix.gthome.home

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.torbenix.gthome.host.Cloud
import com.torbenix.gthome.host.Screens
import com.torbenix.module_home.R
import com.torbenix.module_home.ui.changehome.ChangeHomeActivity
import com.torbenix.module_home.ui.homedetail.HomeDetailActivity
import com.torbenix.module_home.ui.homemanage.HomeManageActivity
import com.torbenix.module_user.repo.HomeRepo
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.alibaba.android.arouter.launcher.ARouter
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import pers.dpal.common.util.SPUtil

/** Homes: list and create, rename/address/wallpaper, delete, switch the current one, leave a shared one. */
@RunWith(RobolectricTestRunner::class)
class HomesTest {
    /**
     * JUnit runs this after every test, including one that failed, so Screens.reset always follows
     * a test.
     */
    @After
    fun tearDown() = Screens.reset()

    /**
     * Each settings row on the detail screen has its own tv_item_content. Searching inside the row
     * view [item] returns that row's value, not the first match in the whole activity.
     */
    private fun content(a: Activity, item: Int) = a.findViewById<View>(item).findViewById<TextView>(R.id.tv_item_content).text.toString()

    /**
     * Passes the home under the extra key home_id. setup() takes the activity through create,
     * start and resume before it is returned.
     */
    private fun detail(homeId: String) =
        Robolectric.buildActivity(HomeDetailActivity::class.java, Intent().putExtra("home_id", homeId)).setup().get()

    /**
     * Takes only the first emission of the repository's Flow, so each call is a snapshot of the
     * stored homes at that moment. Inside Screens.await it is read again on every check.
     */
    private fun localHomes() = runBlocking { HomeRepo.INSTANCE.fetchLocalHomes(SPUtil.getString("user_id")).first() }

    /** [member] joins [owner]'s home on the cloud, as an accepted share leaves it. */
    private fun share(home: JsonObject, member: String) {
        // The member account must exist on the cloud before it can log in later. Its password
        // follows the same pw-plus-number pattern that HomeHost.login uses.
        Cloud.account(member, "pw$member")
        // The membership row is keyed by m plus the member's number, so sharing one home twice
        // with the same member overwrites the row instead of adding a second one.
        Cloud.server.table("members")["m$member"] = JsonObject().apply {
            addProperty("id", "m$member"); addProperty("homeId", home.get("id").asString); addProperty("userId", member)
        }
    }

    @Test
    fun manageCreatesHomeAndListsIt() {
        HomeHost.login("13900000101")
        // Mine's "home manage" entry goes through the HOME_MANAGE route.
        ARouter.getInstance().build("/home/manage").navigation()
        // intent is captured across polls by the lambda below. The elvis keeps the first intent
        // found, so polling stops once it is set.
        var intent: Intent? = null
        // ARouter starts the activity off the calling path, so the started intent is polled for up
        // to 15000 ms.
        assertTrue(Screens.await(15000) { intent = intent ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; intent != null })
        assertEquals(HomeManageActivity::class.java.name, intent!!.component!!.className)
        // Building the screen from the captured intent means any extras the route added reach the
        // activity.
        val manage = Robolectric.buildActivity(HomeManageActivity::class.java, intent).setup().get()
        // The right-hand title icon opens the add dialog, which is registered under the tag
        // add_home.
        manage.findViewById<View>(R.id.iv_right).performClick()
        HomeHost.confirmDialog(manage.supportFragmentManager, "add_home", "海边小屋")
        // The own-homes list fills only after the add request and the refetch finish, hence the
        // wait. The cloud record must then carry the creator's account as userId.
        assertTrue(Screens.await { manage.ownRVAdapter.getItems().any { it.name == "海边小屋" } })
        assertEquals("13900000101", HomeHost.cloudHome("海边小屋").get("userId").asString)
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast())
        assertTrue(Screens.texts(manage).contains("海边小屋"))
        Screens.show(manage)
    }

    @Test
    fun detailRenamesSetsAddressAndWallpaper() {
        HomeHost.login("13900000102")
        // The home exists on the cloud and in the local database before the detail screen opens.
        val id = HomeHost.addHome("老房子").get("id").asString
        val detail = detail(id)
        // The screen binds the home asynchronously. Waiting for the name keeps the click below
        // from landing on an unbound row.
        assertTrue(Screens.await { content(detail, R.id.item_home_name) == "老房子" })
        detail.findViewById<View>(R.id.item_home_name).performClick()
        HomeHost.confirmDialog(detail.supportFragmentManager, "modify_home", "新房子")
        // This is the JsonObject held in the homes table, and the waits below read its fields
        // again on each check.
        val cloud = Cloud.server.table("homes")[id]!!
        assertTrue(Screens.await { cloud.get("name").asString == "新房子" })
        assertTrue(Screens.await { content(detail, R.id.item_home_name) == "新房子" })
        detail.findViewById<View>(R.id.item_room_address).performClick()
        HomeHost.confirmDialog(detail.supportFragmentManager, "modify_home", "长江路1号")
        assertTrue(Screens.await { cloud.get("address").asString == "长江路1号" })
        assertTrue(Screens.await { content(detail, R.id.item_room_address) == "长江路1号" })
        // The wallpaper at position 1 must end up as home_02 on the cloud, replacing the home_01
        // that addHome sent, and then in the local copy.
        HomeHost.tap(detail.findViewById(R.id.rv_home_wallpaper), 1)
        assertTrue(Screens.await { cloud.get("imgUrl").asString == "home_02" })
        assertTrue(Screens.await { localHomes().single { it.id == id }.imgUrl == "home_02" }) // Room follows the cloud's answer
        // Location from the province/city/area picker, first entries of each wheel.
        detail.findViewById<View>(R.id.item_room_location).performClick()
        // Depth-first search of the view tree for the first TextView reading OK; it returns null
        // if none is found.
        fun ok(v: View): View? = if (v is TextView && v.text == "OK") v
            else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { ok(g.getChildAt(it)) } }
        // The wheels are left untouched, so the first entry of each is confirmed.
        ok(ShadowDialog.getLatestDialog().window!!.decorView)!!.performClick()
        // The cloud stores the three parts joined by dashes, while the row shows them run
        // together.
        assertTrue(Screens.await { cloud.get("location").asString == "北京市-市辖区-东城区" })
        assertTrue(Screens.await { content(detail, R.id.item_room_location) == "北京市市辖区东城区" })
        Screens.show(detail)
    }

    @Test
    fun detailDeletesHomeOnCloudAndLocally() {
        HomeHost.login("13900000103")
        val id = HomeHost.addHome("要删的家").get("id").asString
        val detail = detail(id)
        // Delete is confirmed through the dialog tagged delete with no text. Success finishes the
        // screen, and only after that are the cloud and the local list checked.
        detail.findViewById<View>(R.id.tv_delete).performClick()
        HomeHost.confirmDialog(detail.supportFragmentManager, "delete")
        assertTrue(Screens.await { detail.isFinishing })
        assertNull(Cloud.server.table("homes")[id])
        assertTrue(localHomes().none { it.id == id })
    }

    @Test
    fun changeHomeSetsCurrentHomeOrOpensManage() {
        HomeHost.login("13900000104")
        HomeHost.addHome("一号家")
        val second = HomeHost.addHome("二号家").get("id").asString
        val change = Robolectric.buildActivity(ChangeHomeActivity::class.java).setup().get()
        // Two homes give three items: the adapter adds a trailing item whose home is null. The
        // second half of the test taps that item as position 2.
        assertTrue(Screens.await { change.rvAdapter.itemCount == 3 })
        Screens.show(change)
        // Row order is not assumed, so the position is looked up by home id.
        val position = change.rvAdapter.getItems().indexOfFirst { it.home?.id == second }
        HomeHost.tap(change.findViewById(R.id.rv_home), position)
        // Picking a home stores its id under home_id, sets RESULT_OK and finishes the screen.
        assertEquals(second, SPUtil.getString("home_id"))
        assertEquals(Activity.RESULT_OK, shadowOf(change).resultCode)
        assertTrue(change.isFinishing)
        val again = Robolectric.buildActivity(ChangeHomeActivity::class.java).setup().get()
        assertTrue(Screens.await { again.rvAdapter.itemCount == 3 })
        HomeHost.tap(again.findViewById(R.id.rv_home), 2)
        // The trailing item opens home management instead of choosing a home.
        assertEquals(HomeManageActivity::class.java, Screens.next(again).javaClass)
    }

    @Test
    fun memberSeesSharedHomeAndLeavesIt() {
        HomeHost.login("13900000105")
        val home = HomeHost.addHome("共享的家")
        share(home, "13900000106")
        HomeHost.login("13900000106")
        // The member's fetch pulls the shared home into local storage before the manage screen
        // reads it.
        runBlocking { HomeRepo.INSTANCE.fetchHomes("13900000106") }
        val manage = Robolectric.buildActivity(HomeManageActivity::class.java).setup().get()
        assertTrue(Screens.await { manage.sharedRVAdapter.getItems().any { it.name == "共享的家" } })
        // A shared home shows up in the shared list, while the member's own list stays empty.
        assertTrue(manage.ownRVAdapter.getItems().isEmpty())
        Screens.show(manage)
        // Leaving is done with the cancel-share button in the first shared row. Afterwards the
        // membership row is gone from the cloud and the home is gone from the local list.
        HomeHost.row(manage.findViewById<RecyclerView>(R.id.rv_shared_home), 0).findViewById<View>(R.id.tv_cancel_share).performClick()
        assertTrue(Screens.await { manage.sharedRVAdapter.getItems().isEmpty() })
        assertTrue(Cloud.server.table("members").values.none { it.get("userId").asString == "13900000106" })
        assertTrue(localHomes().none { it.name == "共享的家" })
    }

    @Test
    fun homeRulesAndRefusals() {
        HomeHost.login("13900000107")
        val manage = Robolectric.buildActivity(HomeManageActivity::class.java).setup().get()
        manage.findViewById<View>(R.id.iv_right).performClick()
        // Confirming with an empty name gives a toast, and no home for this user reaches the
        // cloud.
        HomeHost.confirmDialog(manage.supportFragmentManager, "add_home", "")
        assertTrue(Screens.await { ShadowToast.getTextOfLatestToast() == "请设置家庭名称" })
        assertTrue(Cloud.server.table("homes").values.none { it.get("userId").asString == "13900000107" })

        val home = HomeHost.addHome("不可空名")
        val id = home.get("id").asString
        val detail = detail(id)
        assertTrue(Screens.await { content(detail, R.id.item_home_name) == "不可空名" })
        detail.findViewById<View>(R.id.item_home_name).performClick()
        // An empty rename is refused with an error toast, and the cloud keeps the old name.
        HomeHost.confirmDialog(detail.supportFragmentManager, "modify_home", "")
        assertTrue(Screens.await { ShadowToast.getTextOfLatestToast() == "修改家庭发生错误" })
        assertEquals("不可空名", Cloud.server.table("homes")[id]!!.get("name").asString)

        // A member may not delete the owner's home: the server refuses and the screen stays.
        share(home, "13900000108")
        HomeHost.login("13900000108")
        runBlocking { HomeRepo.INSTANCE.fetchHomes("13900000108") }
        // The member, now logged in and synced, opens the same home. Its delete is refused by the
        // server, so the refusal toast shows, the screen stays open and the home stays on the
        // cloud.
        val other = detail(id)
        other.findViewById<View>(R.id.tv_delete).performClick()
        HomeHost.confirmDialog(other.supportFragmentManager, "delete")
        assertTrue(Screens.await { ShadowToast.getTextOfLatestToast() == "只有家庭创建者可以删除家庭" })
        assertFalse(other.isFinishing)
        assertTrue(Cloud.server.table("homes").containsKey(id))
    }
}
