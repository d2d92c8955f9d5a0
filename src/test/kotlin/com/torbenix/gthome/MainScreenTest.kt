/*
 * Exercises MainActivity for a logged-in user. setUp binds the MQTT service, creates an account on
 * the local cloud server and logs in through UserRepo, so each test starts with the session the
 * app itself stored. main() builds MainActivity with the agreement already accepted, and shown()
 * finds the one visible fragment in its container. The tests then check welcome routing, tab
 * switching, the mic permission path, double-back exit and the first-run agreement dialog.
 */
package com.torbenix.gthome

import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.Fragment
import com.torbenix.gthome.host.Cloud
import com.torbenix.gthome.host.MqttHost
import com.torbenix.gthome.host.Screens
import com.torbenix.module_user.repo.UserRepo
import kotlinx.coroutines.runBlocking
import com.torbenix.gthome.ui.index.IndexFragment
import com.torbenix.gthome.ui.main.MainActivity
import com.torbenix.gthome.ui.welcome.WelcomeActivity
import com.torbenix.module_device.ui.device.DeviceFragment
import com.torbenix.module_scene.ui.smart.SmartFragment
import com.torbenix.module_speech.ui.SpeechActivity
import com.torbenix.module_user.ui.mine.MineFragment
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import pers.dpal.common.base.web.WebActivity
import pers.dpal.common.dialog.AgreementDialog
import pers.dpal.common.util.SPUtil
import java.security.Permission

/** The main screen as a logged-in user reaches it: welcome routes by the stored token; tabs, mic, back; first-run agreement. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    /**
     * What a phone has and Robolectric leaves out: an ANDROID_ID (the MQTT client id) and Paho's MqttService
     * answering bindService with its binder (the broker itself is unreachable here, as with no network).
     */
    @Before
    fun setUp() {
        MqttHost.bindMqttService(RuntimeEnvironment.getApplication())
        // Logged in through the app's own repository against the cloud stand-in, as the main screen expects.
        Cloud.server
        Cloud.account("13800000009", "secret9")
        // Waits on the suspend login so the token is stored before any test builds an activity.
        runBlocking { UserRepo.INSTANCE.login("", 2, "secret9", "13800000009", "", 0) }
    }

    @After
    fun tearDown() = Screens.reset()

    private fun main(): MainActivity {
        // Set before building; otherwise the first-run agreement dialog is shown over the main
        // screen, as the agreement test relies on.
        SPUtil.putBoolean("user_agreement", true)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun shown(main: MainActivity): Fragment =
        main.supportFragmentManager.fragments.single { it.id == R.id.fl_main_container && !it.isHidden && it.view?.visibility == View.VISIBLE }

    @Test
    fun storedTokenRoutesWelcomeToMain() {
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        Screens.answerPermissions(welcome, allow = true)
        // Welcome routes only after its delay, so 2500 ms of idle time passes before the next
        // started activity is read.
        Screens.idle(2500)
        val main = Screens.next(welcome)
        assertEquals(MainActivity::class.java, main.javaClass)
        Screens.idle(1000)
        Screens.show(main)
        assertTrue(welcome.isFinishing)
        // The index tab is the one shown on arrival.
        assertTrue(shown(main as MainActivity) is IndexFragment)
    }

    @Test
    fun navItemsShowTheirTabs() {
        val main = main()
        Screens.idle(1000)
        val tabs = listOf(R.id.ll_nav_device to DeviceFragment::class.java, R.id.ll_nav_smart to SmartFragment::class.java,
            R.id.ll_nav_mine to MineFragment::class.java, R.id.ll_nav_index to IndexFragment::class.java)
        // Tabs are clicked in the order device, smart, mine, index, so the last click returns to
        // the starting tab; after each click exactly one nav item may be selected.
        for ((nav, fragment) in tabs) {
            main.findViewById<View>(nav).performClick()
            Screens.idle(1000)
            assertEquals(fragment, shown(main).javaClass)
            assertTrue(main.findViewById<View>(nav).isSelected)
            assertEquals(1, tabs.count { main.findViewById<View>(it.first).isSelected })
        }
        Screens.show(main)
    }

    @Test
    fun micAsksForRecordingThenOpensSpeech() {
        val main = main()
        main.findViewById<View>(R.id.iv_nav_mic).performClick()
        // When permission is denied, a toast explains the need for recording and no activity
        // starts; the second click, with permission granted, must start SpeechActivity.
        Screens.answerPermissions(main, allow = false)
        assertEquals("语音功能需要录音权限", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(main).nextStartedActivity)
        main.findViewById<View>(R.id.iv_nav_mic).performClick()
        Screens.answerPermissions(main, allow = true)
        val speech = Screens.next(main)
        assertEquals(SpeechActivity::class.java, speech.javaClass)
        Screens.show(speech)
    }

    @Test
    fun backTwiceWithinTwoSecondsExits() {
        val main = main()
        fun back() = main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        // The app ends its process after finish(): the host turns that exit into an exception.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        })
        try {
            back()
            assertTrue(ShadowToast.showedToast("再按一次退出程序"))
            // The window is wall-clock time (System.currentTimeMillis in the app): wait it out for real.
            Thread.sleep(2100)
            ShadowToast.reset()
            back()
            assertTrue(ShadowToast.showedToast("再按一次退出程序"))
            assertFalse(main.isFinishing)
            // The third press falls within the window; the app's exit call surfaces as the
            // SecurityException thrown by checkExit.
            assertThrows(SecurityException::class.java) { back() }
        } finally {
            // Restored in finally, so a failed assertion does not leave exit blocked for later
            // tests.
            System.setSecurityManager(null)
        }
        // finish() has already run before the exit attempt.
        assertTrue(main.isFinishing)
    }

    @Test
    fun agreementShownUntilAgreedAndLinksOpenWebPages() {
        // Built without main(), so user_agreement is still unset and the agreement dialog is added
        // with the tag "agreement".
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Screens.idle(500)
        val dialog = main.supportFragmentManager.findFragmentByTag("agreement") as AgreementDialog
        val content = dialog.requireView().findViewById<TextView>(R.id.tv_dialog_content)
        val text = content.text as Spanned
        val links = text.getSpans(0, text.length, ClickableSpan::class.java)
        val pages = listOf("《用户协议》" to "file:///android_asset/useragreement.html", "《隐私政策》" to "http://www.img.example/video/iosyszc.html")
        // Span i is paired with page i, so the two links must appear in the text in this order;
        // each click must open WebActivity with the page's URL and a title without the book-title
        // brackets.
        for ((i, page) in pages.withIndex()) {
            assertEquals(page.first, text.substring(text.getSpanStart(links[i]), text.getSpanEnd(links[i])))
            links[i].onClick(content)
            val web = Screens.next(main)
            assertEquals(WebActivity::class.java, web.javaClass)
            assertEquals(page.second, web.intent.getStringExtra(WebActivity.WEB_URL))
            assertEquals(page.first.trim('《', '》'), web.findViewById<TextView>(R.id.tv_web_title).text.toString())
        }
        // Accepting stores user_agreement and removes the dialog; a second MainActivity then shows
        // no dialog and fills its container.
        dialog.requireView().findViewById<TextView>(R.id.tv_positive).performClick()
        Screens.idle(500)
        assertTrue(SPUtil.getBoolean("user_agreement"))
        assertNull(main.supportFragmentManager.findFragmentByTag("agreement"))
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Screens.idle(500)
        assertNull(again.supportFragmentManager.findFragmentByTag("agreement"))
        assertNotNull(again.supportFragmentManager.findFragmentById(R.id.fl_main_container))
    }
}
