/*
 * Walks a third-party sign-in that has no account yet through linking, registration and a second
 * sign-in. The login screen's authLogin raises a confirm dialog, and its positive button starts
 * registration with the openId as an extra. Registration then runs phone, SMS code and password
 * screens in order, each one taken from the previous screen with Screens.next. The test asserts
 * that the stored user carries the openId and that a repeat authLogin with the same id finishes
 * the login screen and stores the account.
 */
package com.torbenix.gthome.user

import android.widget.EditText
import android.widget.TextView
import com.torbenix.gthome.host.Cloud
import com.torbenix.gthome.host.Screens
import com.torbenix.module_user.R
import com.torbenix.module_user.ui.login.LoginActivity
import com.torbenix.module_user.ui.register.RegisterActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pers.dpal.common.dialog.CommonDialog
import pers.dpal.common.util.SPUtil

/**
 * A WeChat sign-in with no account yet: the app offers to link one, registers it with the WeChat openId, and the
 * next WeChat sign-in finds the account. JShare's user info (the openId) is where the login screen's authLogin starts.
 */
@RunWith(RobolectricTestRunner::class)
class AccountLinkTest {
    @Before
    fun cloud() {
        // Touched before each test so the cloud exists before any screen calls it.
        Cloud.server
        // Marked as accepted before any login screen is built.
        SPUtil.putBoolean("user_agreement", true)
    }

    @After
    fun tearDown() = Screens.reset()

    @Test
    fun weChatRegistrationKeepsOpenIdForNextWeChatLogin() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.authLogin("wx-open-51", 0)
        assertTrue(Screens.await { login.supportFragmentManager.fragments.any { it is CommonDialog } })
        UserHost.dialog(login).findViewById<TextView>(R.id.tv_positive).performClick()
        // The registration intent must carry the openId, or the new account could not be linked.
        val registerIntent = shadowOf(login).nextStartedActivity
        assertEquals("wx-open-51", registerIntent.getStringExtra("openId"))

        // Built from the captured intent, so the openId reaches the registration screen.
        val register = Robolectric.buildActivity(RegisterActivity::class.java, registerIntent).setup().get()
        register.findViewById<EditText>(R.id.et_register_account).setText("13700000051")
        register.findViewById<TextView>(R.id.tv_register_obtain_code).performClick()
        assertTrue(Screens.await { shadowOf(register).peekNextStartedActivity() != null })
        val input = Screens.next(register)
        input.findViewById<EditText>(R.id.et_input_code).setText(Cloud.server.smsCode("13700000051"))
        assertTrue(Screens.await { shadowOf(input).peekNextStartedActivity() != null })
        val setPsd = Screens.next(input)
        setPsd.findViewById<EditText>(R.id.et_setpsd_psd).setText("linked51")
        setPsd.findViewById<TextView>(R.id.tv_complete).performClick()
        assertTrue(Screens.await { setPsd.isFinishing })
        // single throws if there are zero or several users with this account.
        val account = Cloud.server.table("users").values.single { it.get("account").asString == "13700000051" }
        assertEquals("wx-open-51", account.get("openidWeiXin").asString)

        // Cleared so the final assertion can only pass if the second sign-in writes the account
        // again.
        SPUtil.putString("user_account", "")
        val again = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        again.authLogin("wx-open-51", 0)
        // The screen finishing, with no link dialog, shows that the openId now finds the account.
        assertTrue(Screens.await { again.isFinishing })
        assertEquals("13700000051", SPUtil.getString("user_account"))
    }
}
