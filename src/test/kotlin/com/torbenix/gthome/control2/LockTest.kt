/*
 * Tests that drive the lock panels: a one-key remote open, DSM one-time and invitation passwords,
 * and the fingerprint list on the device info page. Two helpers are shared. generated() goes from
 * a password page through GeneratePasswordActivity to the share page and waits until a
 * six-character password shows. open() slides the panel's toggle, types a password into the
 * "register" dialog and returns the toast that follows. The tests judge each open attempt by that
 * toast text.
 */
package com.torbenix.gthome.control2

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.haibin.calendarview.CalendarView
import com.torbenix.gthome.host.Screens
import com.torbenix.module_device.R
import com.torbenix.module_device.ui.devicedetail.zigbee.dsmclock.generatepassword.GeneratePasswordActivity
import com.torbenix.module_device.ui.devicedetail.zigbee.dsmclock.invitation.InvitationActivity
import com.torbenix.module_device.ui.devicedetail.zigbee.dsmclock.invitation.share.InvitationShareActivity
import com.torbenix.module_device.ui.devicedetail.zigbee.dsmclock.temporary.TemporaryActivity
import com.torbenix.module_device.ui.devicedetail.zigbee.dsmclock.temporary.share.TemporaryShareActivity
import com.torbenix.module_device.widget.SlideToggleView
import androidx.recyclerview.widget.RecyclerView
import com.torbenix.module_device.ui.devicedetail.zigbee.newsmartlock.NewSmartLockAdapter
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.torbenix.module_device.ui.deviceinfo.DeviceInfoActivity
import com.torbenix.service_device.db.entity.SmartLockFingerprint
import org.robolectric.Robolectric
import java.util.Calendar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Smart locks: one-key open through the cloud with the lock's report and today's log; DSM lock one-time and invitation passwords. */
@RunWith(RobolectricTestRunner::class)
class LockTest {
    @After
    fun tearDown() = Screens.reset()

    @Test
    fun oneKeyOpenGoesThroughCloudAndShowsInLog() {
        val d = Stage.zigbee("c2-lock", "门锁", "00158D00C2000201", "0FBE", "02", "02", """{"dianya":"3.0"}""")
        val a = Stage.open(d)
        // Sliding the toggle opens the "onekey" confirmation dialog, and the open is only sent
        // once it is confirmed.
        Stage.slide(a.findViewById<SlideToggleView>(R.id.slideToggleView))
        Stage.dialog(a, "onekey").requireView().findViewById<TextView>(R.id.tv_positive).performClick()
        assertTrue(Screens.await(10000) { ShadowToast.getTextOfLatestToast() == a.getString(R.string.smart_lock_open_success) })
        // The log is read from the adapter's items, not from laid-out rows.
        val log = a.findViewById<RecyclerView>(R.id.rv_log).adapter as NewSmartLockAdapter
        assertTrue(Screens.await(10000) { (0 until log.itemCount).any { log.getItem(it).content == "远程开锁" } })
    }

    @Test
    fun dsmOneTimePasswordIsGeneratedSharedAndOpensOnce() {
        val d = Stage.zigbee("c2-dsm", "智能锁", "00158D00C2000202", "0FBF", "02", "02", """{"dianya":"3.0"}""")
        val a = Stage.open(d)
        a.findViewById<View>(R.id.ll_temporary_password).performClick()
        val share = generated(Stage.nextOf(a) as TemporaryActivity) as TemporaryShareActivity
        val password = Stage.text(share, R.id.tv_pwd)
        // The wrong password is picked to differ from the generated one. If the generated password
        // is "123456", this try uses "654321", so the first attempt never matches.
        assertEquals("密码错误", open(a, if (password == "123456") "654321" else "123456"))
        assertEquals("开门成功", open(a, password))
        // A second use of the same password must be refused.
        assertEquals("密码错误", open(a, password)) // a one-time password opens once
    }

    /** Generates a password from the page [from] (its start button) and opens the share page once the password shows. */
    private fun generated(from: AppCompatActivity): Activity {
        from.findViewById<View>(R.id.tv_start).performClick()
        val generate = Stage.nextOf(from) as GeneratePasswordActivity
        // The result text is read only after the button bar shows, which is when generation has
        // finished.
        assertTrue(Screens.await(10000) { generate.findViewById<View>(R.id.ll_button).visibility == View.VISIBLE })
        assertEquals("密码生成成功", Stage.text(generate, R.id.tv_text))
        generate.findViewById<View>(R.id.tv_start).performClick()
        // Returns the share page once its password field holds six characters.
        return Stage.nextOf(generate).also { share -> assertTrue(Screens.await(10000) { Stage.text(share, R.id.tv_pwd).length == 6 }) }
    }

    /** Opens the lock of the page [a] with a password typed in its dialog; the toast it gets. */
    private fun open(a: AppCompatActivity, pwd: String): String {
        // Without this reset, a toast from an earlier attempt would satisfy the await below at
        // once, and this call would return stale text.
        ShadowToast.reset()
        Stage.slide(a.findViewById<SlideToggleView>(R.id.slideToggleView))
        val dialog = Stage.dialog(a, "register").requireView()
        dialog.findViewById<EditText>(R.id.et_input_code).setText(pwd)
        dialog.findViewById<View>(R.id.tv_success).performClick()
        assertTrue(Screens.await(10000) { ShadowToast.getTextOfLatestToast() != null })
        return ShadowToast.getTextOfLatestToast().toString()
    }

    @Test
    fun dsmInvitationPasswordShowsItsPeriodAndIsRefusedOnceCancelled() {
        val d = Stage.zigbee("c2-dsm2", "智能锁", "00158D00C2000204", "0FBF", "02", "02", """{"dianya":"3.0"}""")
        val a = Stage.open(d)
        a.findViewById<View>(R.id.ll_invitation).performClick()
        val invitation = Stage.nextOf(a) as InvitationActivity
        // The expected period is built from the invitation page's two date labels, including the
        // newline and the space, because the share page's text must match it exactly.
        val period = "提示：访客邀请密码在${Stage.text(invitation, R.id.tv_time_now)}至\n ${Stage.text(invitation, R.id.tv_time_onedaynow)}内有效"
        val share = generated(invitation) as InvitationShareActivity
        assertEquals(period, Stage.text(share, R.id.tv_content))
        val password = Stage.text(share, R.id.tv_pwd)
        assertEquals("开门成功", open(a, password))
        share.findViewById<View>(R.id.tv_cancel).performClick()
        // Cancelling is confirmed by its toast before the same password is tried again.
        assertTrue(Screens.await(10000) { ShadowToast.getTextOfLatestToast() == "取消成功!" })
        assertEquals("密码错误", open(a, password))
        // the page picks days from today on: a new password from tomorrow to the day after is refused before its period
        for ((label, days) in listOf(R.id.tv_time_onedaynow to 2, R.id.tv_time_now to 1)) {
            invitation.findViewById<View>(label).performClick()
            val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, days) }
            Stage.dialog(invitation, "date").requireView().apply {
                // Calendar.MONTH counts from 0, and the +1 turns it into a month counted from 1.
                findViewById<CalendarView>(R.id.calendarView).scrollToCalendar(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH))
                findViewById<View>(R.id.tv_success).performClick()
            }
        }
        // The password is generated for a period that starts tomorrow, so using it today must be
        // refused.
        assertEquals("密码错误", open(a, Stage.text(generated(invitation), R.id.tv_pwd)))
    }

    @Test
    fun fingerprintsTheLockEnrolledAreListedAndRenamed() {
        val d = Stage.zigbee("c2-fplock", "指纹锁", "00158D00C2000203", "0FBE", "02", "03", """{"dianya":"3.0"}""")
        // Two fingerprints, numbers 1 and 2, are seeded only in the cloud table, so the page can
        // show them only by loading them from there.
        for (n in 1..2) Stage.cloud.table("fingerprints")["c2-fp$n"] = Stage.json(SmartLockFingerprint(id = "c2-fp$n", deviceId = d.id, number = "$n", name = "指纹$n"))
        val info = Robolectric.buildActivity(DeviceInfoActivity::class.java, Intent(Stage.app, DeviceInfoActivity::class.java).putExtra("device", d.id)).setup().get()
        val item = { info.findViewById<View>(R.id.item_fingerprint) }
        // The row's label counts the fingerprints the info page loaded.
        assertTrue(Screens.await(5000) { item()?.findViewById<TextView>(R.id.tv_item_content)?.text == "已录入2枚指纹" })
        item().performClick()
        val list = Stage.nextOf(info) as AppCompatActivity
        val rows = list.findViewById<RecyclerView>(R.id.rv_fingerprint)
        assertTrue(Screens.await(5000) { rows.childCount == 2 })
        Stage.tap(rows, 0)
        Stage.dialog(list, "fingerprint").requireView().apply {
            findViewById<EditText>(R.id.et_fingerprint_name).setText("妈妈")
            findViewById<View>(R.id.tv_positive).performClick()
        }
        assertTrue(Screens.await(5000) { Stage.cloud.table("fingerprints").values.any { it["name"].asString == "妈妈" } })
        // Gives the index of the row now named "妈妈", or null when no row shows that name.
        val renamed = { (0 until rows.childCount).firstOrNull { rows.getChildAt(it).findViewById<TextView>(R.id.tv_fingerprint_name).text == "妈妈" } }
        assertTrue(Screens.await(5000) { renamed() != null })
        // a rename the cloud refuses (the fingerprint is gone there) shows its answer, and the row keeps the saved name
        Stage.cloud.table("fingerprints").values.removeIf { it["name"].asString == "妈妈" }
        ShadowToast.reset()
        Stage.tap(rows, renamed()!!)
        Stage.dialog(list, "fingerprint").requireView().apply {
            findViewById<EditText>(R.id.et_fingerprint_name).setText("爸爸")
            findViewById<View>(R.id.tv_positive).performClick()
        }
        assertTrue(Screens.await(5000) { ShadowToast.getTextOfLatestToast() == "指纹不存在" })
        Stage.tap(rows, renamed()!!)
        // Reopening the dialog shows the name last saved, not the refused one.
        assertEquals("妈妈", Stage.dialog(list, "fingerprint").requireView().findViewById<EditText>(R.id.et_fingerprint_name).text.toString())
    }
}
