package com.torbenix.gthome.camera

import android.content.Intent
import com.torbenix.gthome.host.Cloud
import com.torbenix.gthome.host.Screens
import com.torbenix.module_ezviz.ui.cameralist.CameraListActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pers.dpal.common.util.SPUtil

/** The home's camera list: the child-account token chain against the camera cloud, its Room tables, the rows shown. */
@RunWith(RobolectricTestRunner::class)
class CameraListTest {
    @After
    fun tearDown() = Screens.reset()

    private fun open(homeId: String) =
        Robolectric.buildActivity(CameraListActivity::class.java, Intent().putExtra("homeId", homeId)).setup().get()

    @Test
    fun firstVisitCreatesChildAccountThenListsItsCameras() {
        val homeId = CameraHost.signIn("13900000101")
        val first = open(homeId)
        assertTrue(Screens.await { SPUtil.getString("ezviz_child_token").isNotEmpty() })
        assertTrue(Screens.await { "添加摄像头" in Screens.texts(first) })
        val childId = SPUtil.getString("ezviz_child_id")
        val account = CameraHost.io { CameraHost.db.ezvizChildAccount().getChildAccount(homeId) }
        assertEquals(childId, account.ezvizId)
        assertTrue(account.accountToken!!.contains(SPUtil.getString("ezviz_child_token")))
        assertEquals(childId, Cloud.server.table("homes")[homeId]!!.get("ezAccountId").asString)

        CameraHost.cloudCamera("C10000101", childId, "Porch", "ABCDEF")
        val again = open(homeId)
        assertTrue(Screens.await { "Porch" in Screens.texts(again) })
        Screens.show(again)
        assertTrue("在线" in Screens.texts(again))
        val row = CameraHost.io { CameraHost.db.ezvizCamera().getCamera("C10000101") }
        assertEquals(childId, row.accountId)
        assertEquals("Porch", row.channelName)
    }
}
