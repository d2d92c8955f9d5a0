package com.torbenix.gthome

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.torbenix.gthome.host.Cloud
import com.torbenix.gthome.host.MqttHost
import com.torbenix.gthome.host.Screens
import com.torbenix.gthome.ui.main.MainActivity
import com.torbenix.gthome.ui.welcome.WelcomeActivity
import com.torbenix.module_user.R
import com.torbenix.module_user.ui.login.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import pers.dpal.common.util.SPUtil

/**
 * The app's start as the README's start command runs it: the cloud stand-in and mosquitto on loopback ports, the
 * launcher, the screen it routes to, then a user of the stand-in logging in and reaching the main screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    @After
    fun tearDown() = Screens.reset()

    @Test
    fun startWithoutTokenShowsWelcomeThenLoginThenMain() {
        Cloud.server
        Cloud.account("13300009001", "start123")
        MqttHost.bindMqttService(RuntimeEnvironment.getApplication())
        SPUtil.putBoolean("user_agreement", true)
        assertTrue(RuntimeEnvironment.getApplication() is GTApplication)
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        Screens.show(welcome)
        Screens.answerPermissions(welcome, allow = true)
        Screens.idle(2500)
        val login: Activity = Screens.next(welcome)
        assertEquals(LoginActivity::class.java, login.javaClass)
        Screens.show(login)
        assertTrue(welcome.isFinishing)
        login.findViewById<EditText>(R.id.et_login_account).setText("13300009001")
        login.findViewById<EditText>(R.id.et_login_psd).setText("start123")
        login.findViewById<TextView>(R.id.tv_login).performClick()
        assertTrue(Screens.await { login.isFinishing })
        val main = Screens.next(login)
        assertEquals(MainActivity::class.java, main.javaClass)
        Screens.idle(1000)
        Screens.show(main)
    }
}
