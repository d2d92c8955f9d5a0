/*
 * Robolectric tests that drive the settings, home-transfer and account-linking screens and check
 * each outcome on screen and in the server tables. Each test logs an account in through UserHost
 * and builds the activity it needs. It then taps views and checks texts, toasts, the next started
 * activity and the records read back through Cloud.server.table. Screens.await and Screens.idle
 * give the asynchronous work between a tap and its check time to finish. Each test uses its own
 * phone numbers, and login keeps an account that already exists, so accounts left by one test
 * cannot change another's result.
 */
package com.torbenix.gthome.user

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.kyleduo.switchbutton.SwitchButton
import com.torbenix.gthome.host.Cloud
import com.torbenix.gthome.host.Screens
import com.torbenix.module_user.R
import com.torbenix.module_user.ui.accountassociation.AccountAssociationActivity
import com.torbenix.module_user.ui.login.LoginActivity
import com.torbenix.module_user.ui.setting.SettingActivity
import com.torbenix.module_user.ui.transferhome.TransferHomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import pers.dpal.common.util.SPUtil

/** Settings: version and update check, vibration, cache; transferring a home; linked WeChat/QQ accounts. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @Before
    fun cloud() { Cloud.server }

    @After
    fun tearDown() = Screens.reset()

    @Test
    fun settingsShowVersionKeepVibrationAndClearCache() {
        UserHost.login("13700000022")
        // Vibration starts off, so a true read at the next check can only come from the switch
        // writing the preference, not from a default.
        SPUtil.putBoolean("is_vibrate", false)
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val version = settings.findViewById<View>(R.id.item_app_version)
        assertEquals("1.0", version.findViewById<TextView>(R.id.tv_item_content).text.toString())
        // The update check is Bugly's (Beta), whose server is not stood in: the tap must only leave the screen usable.
        version.performClick()
        // The tap only has to leave the screen open; its result is not checked.
        assertFalse(settings.isFinishing)
        // The switch is set from code rather than tapped, so the check below relies on the change
        // listener writing is_vibrate for any change, not only for a touch.
        settings.findViewById<SwitchButton>(R.id.sb_vibrate).isChecked = true
        assertTrue(SPUtil.getBoolean("is_vibrate", false))
        // A second instance reads the stored preference when it starts, so its switch starting
        // checked proves the value was saved.
        val again = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        assertTrue(again.findViewById<SwitchButton>(R.id.sb_vibrate).isChecked)

        settings.findViewById<View>(R.id.item_clear_cache).performClick()
        // Clearing asks for confirmation in a dialog fragment, which must be attached before
        // UserHost.dialog picks the last DialogFragment.
        Screens.idle(100)
        UserHost.dialog(settings).findViewById<View>(R.id.tv_positive).performClick()
        // The toast appears only after the clearing runs in the background, so it is polled rather
        // than read at once.
        assertTrue(Screens.await { ShadowToast.getTextOfLatestToast() == "缓存已清除" })
    }

    @Test
    fun transferHomeHandsItToAnotherAccountAndReturnsToLogin() {
        // The recipient must already exist on the server, because the transfer looks it up by
        // account.
        Cloud.account("13700000024", "other")
        UserHost.login("13700000023")
        val homeId = UserHost.addHome("Transfer home")
        val transfer = Robolectric.buildActivity(TransferHomeActivity::class.java).setup().get()
        transfer.findViewById<EditText>(R.id.et_account).setText("13700000024")
        transfer.findViewById<View>(R.id.tv_get_verification).performClick()
        // A code is kept on the server for each phone. The test waits until the request has
        // reached the server, then types in the kept code as a user would from the SMS.
        assertTrue(Screens.await { Cloud.server.smsCode("13700000024") != null })
        transfer.findViewById<EditText>(R.id.et_verification).setText(Cloud.server.smsCode("13700000024"))
        transfer.findViewById<View>(R.id.tv_sure).performClick()
        // Starting the next screen is the last step after a successful transfer, so once it has
        // happened the toast is already set.
        assertTrue(Screens.await { shadowOf(transfer).peekNextStartedActivity() != null })
        assertEquals("家庭转移成功，请重新登录", ShadowToast.getTextOfLatestToast())
        assertEquals(LoginActivity::class.java.name, shadowOf(transfer).nextStartedActivity.component!!.className)
        // Accounts made through Cloud.account use the phone as their id, so the home's owner field
        // now equals the recipient's phone.
        assertEquals("13700000024", Cloud.server.table("homes")[homeId]!!.get("userId").asString)
    }

    @Test
    fun transferHomeRefusesMissingAccountOrCodeAndWrongCode() {
        UserHost.login("13700000025")
        UserHost.addHome("Kept home")
        Cloud.account("13700000026", "other")
        val transfer = Robolectric.buildActivity(TransferHomeActivity::class.java).setup().get()
        transfer.findViewById<View>(R.id.tv_get_verification).performClick()
        // With no account typed, getting a code is refused on the screen itself.
        assertEquals("请输入接收人的手机号", ShadowToast.getTextOfLatestToast())
        transfer.findViewById<EditText>(R.id.et_account).setText("13700000026")
        transfer.findViewById<View>(R.id.tv_sure).performClick()
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast())
        // No code was requested for this phone, so this value cannot match. The refusal comes back
        // asynchronously, which is why it is awaited.
        transfer.findViewById<EditText>(R.id.et_verification).setText("000000x")
        transfer.findViewById<View>(R.id.tv_sure).performClick()
        assertTrue(Screens.await { ShadowToast.getTextOfLatestToast() == "验证码错误" })
        // After a failed transfer, no screen is started.
        assertNull(shadowOf(transfer).nextStartedActivity)
    }

    @Test
    fun accountAssociationShowsLinkedWeChatAndUnlinksIt() {
        Cloud.account("13700000027", "pw13700000027")
        // The WeChat id is written straight into the stored user before login, so the screen
        // already reads the account as linked when it loads.
        Cloud.server.table("users")["13700000027"]!!.addProperty("openidWeiXin", "wx-27")
        UserHost.login("13700000027")
        val link = Robolectric.buildActivity(AccountAssociationActivity::class.java).setup().get()
        fun text(id: Int) = link.findViewById<TextView>(id).text.toString()
        assertTrue(Screens.await { text(R.id.tv_wx_bind_state) == "已绑定" })
        assertEquals("解除绑定", text(R.id.tv_wx_bind))
        assertEquals("未绑定", text(R.id.tv_qq_bind_state))
        // For a linked account the same view unlinks instead of linking.
        link.findViewById<View>(R.id.tv_wx_bind).performClick()
        assertTrue(Screens.await { text(R.id.tv_wx_bind_state) == "未绑定" })
        // Unlinking leaves the field as an empty string rather than removing it; if it were
        // removed, the asString read would fail.
        assertEquals("", Cloud.server.table("users")["13700000027"]!!.get("openidWeiXin").asString)
    }
}
