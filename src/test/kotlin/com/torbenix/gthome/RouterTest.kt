/*
 * Checks ARouter against the app's route tables in two ways: a path constant navigated from a
 * plain activity must start HomeManageActivity, and a service looked up by its interface type must
 * be HomeServiceImpl.
 */
package com.torbenix.gthome

import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter
import com.torbenix.gthome.host.Screens
import com.torbenix.module_home.serviceimpl.HomeServiceImpl
import com.torbenix.module_home.ui.homemanage.HomeManageActivity
import com.torbenix.service_home.service.HomeService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pers.dpal.common.arouter.HOME_MANAGE

/** ARouter resolves the app's paths and services from the route tables (the host lists them, see ShadowClassUtils). */
@RunWith(RobolectricTestRunner::class)
class RouterTest {
    @After
    fun tearDown() = Screens.reset()

    @Test
    fun pathOpensItsActivity() {
        // Any built activity serves as the navigation context; the started intent is read from its
        // shadow rather than launched.
        val from: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        ARouter.getInstance().build(HOME_MANAGE).navigation(from)
        val started = shadowOf(from).nextStartedActivity
        assertEquals(HomeManageActivity::class.java.name, started.component!!.className)
    }

    @Test
    fun serviceByTypeIsTheAppsImplementation() {
        // Looked up by class alone, with no path.
        val service = ARouter.getInstance().navigation(HomeService::class.java)
        assertTrue(service is HomeServiceImpl)
    }
}
