/*
 * Exercises password login, its server-side refusals and logout, all against the local cloud.
 * login() fills both fields on a fresh login screen and taps the button, and the tests then watch
 * isFinishing, toasts, SPUtil values and started intents. Cloud.account registers a user first,
 * since the cloud starts with no users for these phone numbers. A successful login stores a token
 * and the account and starts MainActivity from the application context. Logout goes through a
 * confirm dialog and ends on the login screen with the token empty.
 */
package com.torbenix.gthome.user

import android.widget.EditText
import android.widget.TextView
import com.torbenix.gthome.host.Cloud
import com.torbenix.gthome.host.Screens
import com.torbenix.gthome.ui.main.MainActivity
import com.torbenix.module_user.R
import com.torbenix.module_user.repo.UserRepo
import com.torbenix.module_user.ui.login.LoginActivity
import com.torbenix.module_user.ui.setting.SettingActivity
import kotlinx.coroutines.runBlocking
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

/** Log in with phone and password, its refusals, and log out from Settings, against the cloud stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @Before
    fun cloud() { Cloud.server }

    @After
    fun tearDown() = Screens.reset()

    /**
     * Returns the screen right after the tap, so callers must await whatever result they check.
     */
    private fun login(account: String, password: String): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.et_login_account).setText(account)
        login.findViewById<EditText>(R.id.et_login_psd).setText(password)
        login.findViewById<TextView>(R.id.tv_login).performClick()
        return login
    }

    @Test
    fun phoneAndPasswordStoresTokenAndOpensMain() {
        Cloud.account("13800000001", "secret1")
        val login = login("13800000001", "secret1")
        assertTrue(Screens.await { login.isFinishing })
        assertTrue(SPUtil.getString("user_token").isNotEmpty())
        assertEquals("13800000001", SPUtil.getString("user_account"))
        // Read from the application shadow, because the main screen is started there and not on
        // the login activity.
        val main = shadowOf(login.application).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
    }

    @Test
    fun wrongPasswordOrUnknownAccountShowsServerMessageAndStays() {
        val empty = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        empty.findViewById<EditText>(R.id.et_login_account).setText("13800000002")
        // With a phone typed and no password, the login button stays disabled.
        assertFalse(empty.findViewById<TextView>(R.id.tv_login).isEnabled)

        Cloud.account("13800000002", "secret2")
        // Two refusals: a known account with a wrong password, and an account that was never
        // registered.
        for ((account, message) in listOf("13800000002" to "密码错误", "13800000099" to "账号不存在")) {
            val login = login(account, "wrong")
            assertTrue(Screens.await { ShadowToast.getTextOfLatestToast() == message })
            assertFalse(login.isFinishing)
            assertNull(shadowOf(login.application).nextStartedActivity)
            // The token stays empty after each refusal.
            assertEquals("", SPUtil.getString("user_token"))
        }
    }

    @Test
    fun logoutFromSettingsClearsTokenAndReturnsToLogin() {
        Cloud.account("13800000003", "secret3")
        // Logs in through the repository directly so the settings screen opens with a stored
        // token.
        runBlocking { UserRepo.INSTANCE.login("", 2, "secret3", "13800000003", "", 0) }
        assertTrue(SPUtil.getString("user_token").isNotEmpty())
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        settings.findViewById<android.view.View>(R.id.cv_logout).performClick()
        // Gives the confirm dialog time to attach before it is looked up as the last fragment.
        Screens.idle(100)
        val dialog = settings.supportFragmentManager.fragments.last()
        dialog.requireView().findViewById<TextView>(R.id.tv_positive).performClick()
        assertTrue(Screens.await { SPUtil.getString("user_token").isEmpty() })
        assertTrue(Screens.await { shadowOf(settings).peekNextStartedActivity() != null })
        assertEquals(LoginActivity::class.java, Screens.next(settings).javaClass)
    }
}
