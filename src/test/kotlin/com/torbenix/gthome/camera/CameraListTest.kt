/*
 * Checks the camera list's first visit against the Cloud server. A child account is created, and
 * its id and token end up in SPUtil, in Room and on the home's cloud record. A camera is then put
 * on that account in the cloud, and a second openList shows it, with its Room row and a snapshot
 * address.
 */
package com.torbenix.gthome.camera

import com.torbenix.gthome.host.Cloud
import com.torbenix.gthome.host.Screens
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pers.dpal.common.util.SPUtil

/** The home's camera list: the child-account token chain against the camera cloud, its Room tables, the rows shown. */
@RunWith(RobolectricTestRunner::class)
class CameraListTest {
    @After
    fun tearDown() = Screens.reset()

    @Test
    fun firstVisitCreatesChildAccountThenListsItsCameras() {
        val homeId = signIn("13600000101")
        val first = openList(homeId)
        // The token appears only after the child-account calls finish, so the list is polled for
        // the add-camera entry only after this wait.
        assertTrue(Screens.await { SPUtil.getString("ezviz_child_token").isNotEmpty() })
        assertTrue(Screens.await { "添加摄像头" in Screens.texts(first) })
        val childId = SPUtil.getString("ezviz_child_id")
        val account = io { ezDb.ezvizChildAccount().getChildAccount(homeId) }
        assertEquals(childId, account.ezvizId)
        // Room's token is checked to contain the stored token, not to equal it.
        assertTrue(account.accountToken!!.contains(SPUtil.getString("ezviz_child_token")))
        assertEquals(childId, Cloud.server.table("homes")[homeId]!!.get("ezAccountId").asString)

        cloudCamera("C10000101", childId, "Porch")
        val again = openList(homeId)
        assertTrue(Screens.await { "Porch" in Screens.texts(again) })
        // The list is shown before the online label 在线 is read among its texts.
        Screens.show(again)
        assertTrue("在线" in Screens.texts(again))
        val row = io { ezDb.ezvizCamera().getCamera("C10000101") }
        assertEquals(childId, row.accountId)
        assertEquals("Porch", row.channelName)
        // A row without a recent snapshot asks the cloud for one and keeps its address.
        assertTrue(Screens.await { io { ezDb.ezvizCamera().getCamera("C10000101") }.picUrl.orEmpty().startsWith("https://open.ys7.com/capture/C10000101/") })
    }
}
