/*
 * Covers registration and password reset, both of which run phone entry, SMS code, then a new
 * password. askCode() is shared by the register and forgot-password screens, since it takes their
 * field and button ids as arguments, and codeAndPassword() carries on from the code screen. The
 * real code is read from the cloud with smsCode, so the tests know which code the server will
 * accept. Registration ends on the main screen with a token stored, and a reset ends on the login
 * screen with the cloud password changed.
 */
package com.torbenix.gthome.user

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.torbenix.gthome.host.Cloud
import com.torbenix.gthome.host.Screens
import com.torbenix.gthome.ui.main.MainActivity
import com.torbenix.module_user.R
import com.torbenix.module_user.ui.forgetpsd.ForgetPsdActivity
import com.torbenix.module_user.ui.inputcode.InputCodeActivity
import com.torbenix.module_user.ui.login.LoginActivity
import com.torbenix.module_user.ui.register.RegisterActivity
import com.torbenix.module_user.ui.setpsd.SetPsdActivity
import org.junit.After
import org.junit.Assert.assertEquals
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

/** Register and reset a password: phone, the SMS code from the cloud stand-in, then the password. */
@RunWith(RobolectricTestRunner::class)
class RegisterTest {
    @Before
    fun cloud() { Cloud.server }

    @After
    fun tearDown() = Screens.reset()

    /** Types the phone, asks for a code and returns the code screen that opens. */
    private fun askCode(screen: Activity, account: Int, obtain: Int, phone: String): Activity {
        screen.findViewById<EditText>(account).setText(phone)
        screen.findViewById<TextView>(obtain).performClick()
        assertTrue(Screens.await { shadowOf(screen).peekNextStartedActivity() != null })
        // Fails unless the screen that opens is the code input screen.
        return Screens.next(screen).also { assertEquals(InputCodeActivity::class.java, it.javaClass) }
    }

    /** Types the code and the new password, taps complete; returns the password screen. */
    private fun codeAndPassword(input: Activity, code: String, password: String): Activity {
        input.findViewById<EditText>(R.id.et_input_code).setText(code)
        // Typing the code alone moves on to the password screen; no button is tapped.
        assertTrue(Screens.await { shadowOf(input).peekNextStartedActivity() != null })
        val setPsd = Screens.next(input)
        assertEquals(SetPsdActivity::class.java, setPsd.javaClass)
        setPsd.findViewById<EditText>(R.id.et_setpsd_psd).setText(password)
        setPsd.findViewById<TextView>(R.id.tv_complete).performClick()
        return setPsd
    }

    @Test
    fun registerWithSmsCodeStoresTokenAndOpensMain() {
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        val input = askCode(register, R.id.et_register_account, R.id.tv_register_obtain_code, "13900000001")
        val setPsd = codeAndPassword(input, Cloud.server.smsCode("13900000001"), "newpass1")
        assertTrue(Screens.await { setPsd.isFinishing })
        assertEquals("13900000001", SPUtil.getString("user_account"))
        assertTrue(SPUtil.getString("user_token").isNotEmpty())
        // The main screen is started from the application context, as after a password login.
        val main = shadowOf(setPsd.application).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
    }

    @Test
    fun wrongCodeShowsServerMessageAndStays() {
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        val input = askCode(register, R.id.et_register_account, R.id.tv_register_obtain_code, "13900000002")
        // Chooses a code that cannot match: if the real code is "000000", "111111" is typed,
        // otherwise "000000".
        val wrong = if (Cloud.server.smsCode("13900000002") == "000000") "111111" else "000000"
        input.findViewById<EditText>(R.id.et_input_code).setText(wrong)
        assertTrue(Screens.await { ShadowToast.getTextOfLatestToast() == "验证码错误" })
        // A wrong code starts no password screen.
        assertNull(shadowOf(input).nextStartedActivity)
    }

    @Test
    fun forgotPasswordSetsNewPasswordAndReturnsToLogin() {
        // The account exists with an old password, so the reset has something to change.
        Cloud.account("13900000003", "oldpass")
        val forget = Robolectric.buildActivity(ForgetPsdActivity::class.java).setup().get()
        val input = askCode(forget, R.id.et_forget_psd_account, R.id.tv_forget_psd_obtain_code, "13900000003")
        val setPsd = codeAndPassword(input, Cloud.server.smsCode("13900000003"), "newpass3")
        assertTrue(Screens.await { shadowOf(setPsd).peekNextStartedActivity() != null })
        assertEquals("修改密码成功，请重新登录", ShadowToast.getTextOfLatestToast())
        assertEquals(LoginActivity::class.java, Screens.next(setPsd).javaClass)
        // The cloud now holds the new password for that phone.
        assertEquals("newpass3", Cloud.server.table("users")["13900000003"]!!.get("password").asString)
    }
}
