/*
 * Covers the message centre: the category list, one category's paged message list and the device
 * category's jump to the device log. message() writes rows straight into the cloud's messages
 * table for a user. A category row tapped on the manage screen starts the detail screen with
 * msg_type, and the tests wait on the detail RecyclerView's item count. Ordering is checked
 * through where each text appears in Screens.texts.
 */
package com.torbenix.gthome.user

import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.torbenix.gthome.host.Cloud
import com.torbenix.gthome.host.Screens
import com.torbenix.module_device.ui.devicelog.DeviceLogActivity
import com.torbenix.module_user.R
import com.torbenix.module_user.ui.message.messagemanage.MsgManageActivity
import com.torbenix.module_user.ui.message.msgdetail.MessageDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The message centre: categories from R.array.message_category*, a category's list with paging, device messages in the log. */
@RunWith(RobolectricTestRunner::class)
class MessagesTest {
    @Before
    fun cloud() { Cloud.server }

    @After
    fun tearDown() = Screens.reset()

    /** A message the cloud keeps for a user, in the fields of MsgBean. */
    private fun message(userId: String, type: Int, content: String, time: Long) {
        // The id joins user, type and time, so two messages with the same user, type and time
        // would overwrite each other.
        val id = "msg-$userId-$type-$time"
        Cloud.server.table("messages")[id] = JsonObject().apply {
            // All these fields are stored as strings; type and createTime are added as numbers
            // below.
            for ((k, v) in listOf("id" to id, "userId" to userId, "account" to userId, "nickName" to userId, "messageType" to "$type",
                "title" to "title", "content" to content, "extras" to "", "orgCode" to "org", "sendType" to "0", "sender" to "system"))
                addProperty(k, v)
            addProperty("type", type)
            addProperty("createTime", time)
        }
    }

    /**
     * Throws if the list has no adapter yet.
     */
    private fun count(detail: MessageDetailActivity) = detail.findViewById<RecyclerView>(R.id.rv_msg_detail).adapter!!.itemCount

    @Test
    fun categoryOpensItsMessagesNewestFirst() {
        UserHost.login("13700000031")
        // Two messages of type 8 and one of type 6, so the type 8 category should list exactly
        // two.
        message("13700000031", 8, "系统升级通知", 1_700_000_000_000)
        message("13700000031", 8, "新版本已发布", 1_700_000_100_000)
        message("13700000031", 6, "账号在新设备登录", 1_700_000_200_000)
        val manage = Robolectric.buildActivity(MsgManageActivity::class.java).setup().get()
        Screens.idle(200)
        assertTrue(Screens.texts(manage).containsAll(listOf("系统消息", "账号消息", "通知消息", "设备消息", "系统公告与版本更新")))
        // Row 0 is expected to open type 8.
        UserHost.tapRow(manage.findViewById(R.id.rv_msg_type), 0)
        assertEquals(8, shadowOf(manage).peekNextStartedActivity().getIntExtra("msg_type", -1))
        val detail = Screens.next(manage) as MessageDetailActivity
        assertTrue(Screens.await { count(detail) == 2 })
        Screens.idle(200)
        val texts = Screens.texts(detail)
        // The newer message must come first: its index is at least 0 and below the older one's, so
        // a missing text fails too.
        assertTrue(texts.indexOf("新版本已发布") in 0 until texts.indexOf("系统升级通知"))
        // The type 6 message must not appear in the type 8 list.
        assertFalse(texts.contains("账号在新设备登录"))
    }

    @Test
    fun loadMoreAppendsNextPageAndDeviceCategoryOpensLog() {
        UserHost.login("13700000032")
        // 25 messages of type 7, each 1000 ms after the previous one.
        for (i in 0 until 25) message("13700000032", 7, "通知 $i", 1_700_000_000_000 + i * 1000L)
        val manage = Robolectric.buildActivity(MsgManageActivity::class.java).setup().get()
        UserHost.tapRow(manage.findViewById(R.id.rv_msg_type), 2)
        val detail = Screens.next(manage) as MessageDetailActivity
        // The first page holds 20 of the 25; loading more adds the remaining 5, for a total of 25.
        assertTrue(Screens.await { count(detail) == 20 })
        detail.findViewById<SmartRefreshLayout>(R.id.srl_msg_detail).autoLoadMore()
        assertTrue(Screens.await { count(detail) == 25 })

        UserHost.tapRow(manage.findViewById(R.id.rv_msg_type), 3)
        // Row 3 opens the device log rather than the message detail screen.
        assertEquals(DeviceLogActivity::class.java.name, UserHost.started(manage)!!.component!!.className)
    }
}
