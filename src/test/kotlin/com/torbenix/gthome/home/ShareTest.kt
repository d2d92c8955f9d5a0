/*
 * Drives the home-sharing screens under Robolectric against the sandbox's cloud server, checking
 * both what the screens show and what the server's tables hold. Each test logs in through
 * HomeHost, adds a home, and builds the screen under test with that home's id as an extra. It then
 * taps views and polls with Screens.await until the server's tables or the screens' adapters
 * reflect the action. The extra's key differs by screen: the add and manage screens read
 * "home_id", while the share-code and user-list screens read "homeid". Screens.reset after each
 * test clears the ARouter, EventBus and click-guard statics, so one test's screens and answers
 * cannot act in the next.
 */
package com.torbenix.gthome.home

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.torbenix.gthome.host.Cloud
import com.torbenix.gthome.host.Screens
import com.torbenix.module_home.R
import com.torbenix.module_home.ui.sharedother.SharedOtherActivity
import com.torbenix.module_home.ui.shareduserlist.SharedUserListActivity
import com.torbenix.module_home.ui.shareduserlist.listall.SharedUserListFragment
import com.torbenix.module_home.ui.sharehome.ShareHomeActivity
import com.torbenix.module_home.ui.sharemanager.ShareManageActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Sharing a home: with an app account by SMS code (list, add, remove) and with mini-program users by share code. */
@RunWith(RobolectricTestRunner::class)
class ShareTest {
    @Before
    fun fresh() = HomeHost.freshClicks()

    /**
     * Screens.reset first waits up to 3 s for the cloud server to be quiet for 250 ms, then clears
     * ARouter, EventBus's default instance and IdsUtils.lastClickTime.
     */
    @After
    fun tearDown() = Screens.reset()

    /**
     * Returns the userId of every "members" row whose homeId matches. The account test expects the
     * shared phone number here because Cloud.account stores the phone as the user's id.
     */
    private fun members(homeId: String) = Cloud.server.table("members").values.filter { it.get("homeId").asString == homeId }.map { it.get("userId").asString }

    /**
     * Opens the add screen for the home, fills in account and code and taps confirm. It returns
     * the activity at once, and callers poll for the outcome.
     */
    private fun shareHome(homeId: String, account: String, code: String) =
        Robolectric.buildActivity(ShareHomeActivity::class.java, Intent().putExtra("home_id", homeId)).setup().get().apply {
            findViewById<EditText>(R.id.et_account).setText(account)
            findViewById<EditText>(R.id.et_verification).setText(code)
            // Moves the main looper's clock on by a second before the tap, so the confirm tap does
            // not follow the previous click too closely for the click guard, whose last tap
            // IdsUtils keeps.
            Screens.idle(1000)
            findViewById<View>(R.id.tv_sure).performClick()
        }

    @Test
    fun shareWithAccountBySmsCodeListAndRemove() {
        // A bare read of Cloud.server starts the server and the MQTT broker and sets their host
        // properties. It must come before login, because the app's clients read those properties
        // only once.
        Cloud.server
        Cloud.account("13900000302", "pw")
        HomeHost.login("13900000301")
        val homeId = HomeHost.addHome("分享之家").get("id").asString
        val manage = Robolectric.buildActivity(ShareManageActivity::class.java, Intent().putExtra("home_id", homeId)).setup().get()
        // The right title button opens the add screen for a result. The add screen is then built
        // from that captured intent, so home_id travels with it.
        manage.findViewById<View>(R.id.tv_right).performClick()
        val add = shadowOf(manage).nextStartedActivityForResult
        assertEquals(ShareHomeActivity::class.java.name, add.intent.component!!.className)
        val share = Robolectric.buildActivity(ShareHomeActivity::class.java, add.intent).setup().get()
        share.findViewById<EditText>(R.id.et_account).setText("13900000302")
        share.findViewById<View>(R.id.tv_get_verification).performClick()
        // The verification code only exists once the app's request reaches the server, so the test
        // waits for it and then types it in.
        assertTrue(Screens.await { Cloud.server.smsCode("13900000302") != null })
        share.findViewById<EditText>(R.id.et_verification).setText(Cloud.server.smsCode("13900000302"))
        share.findViewById<View>(R.id.tv_sure).performClick()
        // Saving goes through the network, hence the longer 8 s wait. A finished screen with
        // RESULT_OK is what tells the manage screen to reload.
        assertTrue(Screens.await(8000) { share.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(share).resultCode)
        assertEquals(listOf("13900000302"), members(homeId))
        // Robolectric does not deliver the result by itself, so it is fed back to the manage
        // screen by hand. The manage screen's reload then shows the new account.
        shadowOf(manage).receiveResult(add.intent, Activity.RESULT_OK, null)
        assertTrue(Screens.await { manage.rvAdapter.getItems().map { it.account } == listOf("13900000302") })
        Screens.show(manage)
        // Row 0's swipe-menu button removes the share, which must empty both the list and the
        // server's members for the home.
        HomeHost.swipeMenuButton(manage.findViewById(R.id.srv_shared_accounts), 0).performClick()
        assertTrue(Screens.await { manage.rvAdapter.getItems().isEmpty() })
        assertTrue(members(homeId).isEmpty())
    }

    @Test
    fun shareRefusals() {
        Cloud.server
        Cloud.account("13900000304", "pw")
        HomeHost.login("13900000303")
        val homeId = HomeHost.addHome("拒绝之家").get("id").asString
        // No account is typed, so asking for a code must only toast the account hint.
        val empty = Robolectric.buildActivity(ShareHomeActivity::class.java, Intent().putExtra("home_id", homeId)).setup().get()
        empty.findViewById<View>(R.id.tv_get_verification).performClick()
        assertEquals(empty.getString(R.string.share_home_account_hint), ShadowToast.getTextOfLatestToast())
        // A second of looper time separates this tap from the previous one for the click guard.
        Screens.idle(1000)
        empty.findViewById<EditText>(R.id.et_account).setText("13900000304")
        // The account is filled in but the code is empty, so confirm toasts the verification hint.
        empty.findViewById<View>(R.id.tv_sure).performClick()
        assertEquals(empty.getString(R.string.share_home_verification), ShadowToast.getTextOfLatestToast())
        // The first account is registered but never received a code, so "000000" must be refused.
        // The second account was never registered. Each case expects its own toast, and the screen
        // must stay open.
        for ((account, message) in listOf("13900000304" to "验证码错误", "13900000399" to "账号不存在")) {
            val share = shareHome(homeId, account, "000000")
            assertTrue(Screens.await(8000) { ShadowToast.getTextOfLatestToast() == message })
            assertFalse(share.isFinishing)
        }
        assertTrue(members(homeId).isEmpty())
    }

    @Test
    fun sharedOtherShowsShareCodeAndSendsIt() {
        HomeHost.login("13900000305")
        val homeId = HomeHost.addHome("小程序之家").get("id").asString
        val other = Robolectric.buildActivity(SharedOtherActivity::class.java, Intent().putExtra("homeid", homeId)).setup().get()
        val code = other.findViewById<TextView>(R.id.tv_share_code)
        // The share code arrives from the server asynchronously, so the test waits until the text
        // view is non-empty.
        assertTrue(Screens.await { code.text.isNotEmpty() })
        assertTrue(Screens.await { other.findViewById<TextView>(R.id.tv_home_name).text == "小程序之家" })
        // The shown code is the key of a "wxTokens" row, and !! fails the test if no such row
        // exists. That row must point back to this home.
        val token = Cloud.server.table("wxTokens")[code.text.toString()]!!
        assertEquals(homeId, token.get("homeId").asString)
        Screens.show(other)
        // Sharing starts a system chooser. The intent it wraps carries the code as EXTRA_TEXT.
        other.findViewById<View>(R.id.tv_share).performClick()
        val chooser = shadowOf(other).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(code.text.toString(), chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }

    /** WeChat users who joined the home with its share code, as the cloud keeps them (enabled). */
    private fun scanned(homeId: String, prefix: String, names: List<String>) = names.forEachIndexed { i, name ->
        Cloud.server.table("wxShares")["$prefix$i"] = JsonObject().apply {
            // Each row's key and id are prefix plus index, so with prefix "wx306" the first name
            // becomes wx3060 and the second wx3061. Status 0 is the value the enable page lists.
            addProperty("id", "$prefix$i"); addProperty("homeId", homeId); addProperty("name", name); addProperty("remarkName", "")
            // modifyTime is 1000 plus the index, which gives every row a distinct time, for
            // example 1000 through 1030 for 31 users.
            addProperty("img", ""); addProperty("modifyTime", 1000L + i); addProperty("status", 0)
        }
    }

    @Test
    fun scannedUsersListDisableRenameAndDelete() {
        HomeHost.login("13900000306")
        val homeId = HomeHost.addHome("扫码之家").get("id").asString
        scanned(homeId, "wx306", listOf("微信甲", "微信乙"))
        val list = Robolectric.buildActivity(SharedUserListActivity::class.java, Intent().putExtra("homeid", homeId)).setup().get()
        // The activity's two pages are SharedUserListFragment instances found by the tags "enable"
        // and "disable". Each has its own adapter.
        val enable = list.supportFragmentManager.findFragmentByTag("enable") as SharedUserListFragment
        val disable = list.supportFragmentManager.findFragmentByTag("disable") as SharedUserListFragment
        assertTrue(Screens.await { enable.rvAdapter.itemCount == 2 })
        assertEquals(0, disable.rvAdapter.itemCount)
        Screens.show(list)
        // Edit, pick 微信甲, disable: it moves to the disabled page.
        list.findViewById<View>(R.id.tv_right).performClick()
        val rv = enable.requireView().findViewById<RecyclerView>(R.id.rv_shared_users)
        // The row is looked up by name instead of assumed, because the adapter's order is not
        // fixed by the test.
        val row = enable.rvAdapter.getItems().indexOfFirst { it.o.name == "微信甲" }
        HomeHost.row(rv, row).findViewById<View>(R.id.item_click).performClick()
        enable.requireView().findViewById<View>(R.id.tv_btn).performClick()
        // Disabling sets the server row's status to 1; 微信甲 was index 0, so its key is wx3060.
        assertTrue(Screens.await { Cloud.server.table("wxShares")["wx3060"]!!.get("status").asInt == 1 })
        assertTrue(Screens.await { disable.rvAdapter.getItems().map { it.o.name } == listOf("微信甲") })
        assertTrue(Screens.await { enable.rvAdapter.getItems().map { it.o.name } == listOf("微信乙") })
        // Rename 微信乙 by its name.
        HomeHost.row(rv, 0).findViewById<View>(R.id.ly_nickname).performClick()
        // Confirms the rename dialog tagged "modify_home" with the new name, which must become the
        // server row's remarkName.
        HomeHost.confirmDialog(enable.childFragmentManager, "modify_home", "奶奶")
        assertTrue(Screens.await { Cloud.server.table("wxShares")["wx3061"]!!.get("remarkName").asString == "奶奶" })
        // Both lists load again after the rename (the pick below needs the disabled page's rows).
        assertTrue(Screens.await { enable.rvAdapter.getItems().map { it.o.remarkName } == listOf("奶奶") && disable.rvAdapter.getItems().map { it.o.name } == listOf("微信甲") })
        // On the disabled page: pick all and delete them.
        list.findViewById<View>(R.id.tvDisable).performClick()
        list.findViewById<View>(R.id.tv_right).performClick()
        // A second right-side button, available in edit mode, picks every row on the disabled
        // page.
        list.findViewById<View>(R.id.tv_right2).performClick()
        disable.requireView().findViewById<View>(R.id.tv_btn_delete).performClick()
        assertTrue(Screens.await { !Cloud.server.table("wxShares").containsKey("wx3060") })
        assertTrue(Screens.await { disable.rvAdapter.itemCount == 0 })
    }

    @Test
    fun scannedUsersLoadMoreNextPage() {
        HomeHost.login("13900000307")
        val homeId = HomeHost.addHome("多人之家").get("id").asString
        scanned(homeId, "wx307", (0 until 31).map { "用户$it" })
        val list = Robolectric.buildActivity(SharedUserListActivity::class.java, Intent().putExtra("homeid", homeId)).setup().get()
        val enable = list.supportFragmentManager.findFragmentByTag("enable") as SharedUserListFragment
        // Only 30 of the 31 rows arrive at first, and loading more must add exactly the one that
        // remains.
        assertTrue(Screens.await { enable.rvAdapter.itemCount == 30 })
        enable.requireView().findViewById<SmartRefreshLayout>(R.id.srl_shared_users).autoLoadMore()
        assertTrue(Screens.await { enable.rvAdapter.itemCount == 31 })
        // Distinct ids confirm that the second page does not repeat rows from the first.
        assertEquals(31, enable.rvAdapter.getItems().map { it.o.id }.distinct().size)
    }
}
