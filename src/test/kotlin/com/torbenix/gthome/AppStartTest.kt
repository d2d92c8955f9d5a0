/*
 * Starts the app with no stored token and follows its launch path: the welcome activity is built,
 * its permission request is granted, and after the 2500 ms given to Screens.idle the next started
 * activity must be the login screen.
 */
package com.torbenix.gthome

import android.app.Activity
import com.torbenix.gthome.host.Screens
import com.torbenix.gthome.ui.welcome.WelcomeActivity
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

/** The app's start as the README's start command runs it: launcher, then the screen it routes to. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    @After
    fun tearDown() = Screens.reset()

    @Test
    fun startWithoutTokenShowsWelcomeThenLogin() {
        // Fails early if Robolectric built an Application class other than GTApplication.
        assertTrue(RuntimeEnvironment.getApplication() is GTApplication)
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        Screens.show(welcome)
        Screens.answerPermissions(welcome, allow = true)
        Screens.idle(2500)
        val login: Activity = Screens.next(welcome)
        assertEquals(LoginActivity::class.java, login.javaClass)
        Screens.show(login)
        // Welcome must already be finishing once it has started login.
        assertTrue(welcome.isFinishing)
    }
}
