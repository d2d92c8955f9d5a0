/*
 * Checks the automation page of the smart tab. It seeds two automations in the cloud server's
 * "autos" table, opens the tab through SceneHome, and finds the page's rows by their texts.
 * Running a row must send a trigger command to the gateway. Deleting a row must confirm first and
 * then remove the automation from the cloud, the local database and the list. The tall screen
 * qualifier lets the rows be laid out, which matters because rows are looked up among the
 * RecyclerView's children.
 */
package com.torbenix.gthome.scene

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torbenix.gthome.host.Screens
import com.torbenix.module_scene.R
import com.torbenix.module_scene.ui.autolist.AutoListFragment
import com.torbenix.service_scene.db.SceneDatabase
import com.torbenix.service_scene.db.entity.AutoScene
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The smart tab's automation page: automations from the cloud, run from their row, deleted after confirming. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class AutoListTest {
    @After
    fun tearDown() = Screens.reset()

    @Test
    fun automationsListedRunAndDeleted() {
        val home = SceneHome("13400001601", "00158D0000CD1601")
        // Each automation's code is its scene number on the gateway and also serves as its
        // createTime. The rows therefore get 7 and 8.
        for ((id, name, code) in listOf(Triple("au1601a", "夜间安防", 7), Triple("au1601b", "晨起开灯", 8)))
            home.cloud.table("autos")[id] = SceneHome.tree(AutoScene(id, homeId = home.homeId, gatewayMac = home.gatewayMac, name = name,
                imgUrl = "scene_02", code = code, executeDeviceState = "[]", automateType = 0, createTime = code.toLong()))
        val smart = home.smartTab(1)
        val autos = smart.childFragmentManager.fragments.filterIsInstance<AutoListFragment>().single()
        val rv = autos.requireView().findViewById<RecyclerView>(R.id.rv_auto)
        assertTrue(Screens.await { SceneHome.texts(rv).containsAll(listOf("夜间安防", "晨起开灯")) })
        // Searches only the rows that are laid out, and first() fails the test if none shows the
        // name.
        fun row(name: String) = (0 until rv.childCount).map { rv.getChildAt(it) }.first { SceneHome.texts(it).contains(name) }

        SceneHome.tap(row("晨起开灯").findViewById(R.id.iv_execute))
        // Running 晨起开灯, whose code is 8, must send a command to the home's gateway with
        // SCENE_TRIGGER and the number as the string "8".
        assertTrue(Screens.await { home.sent().any { it.startsWith("cmdDeal gw=${home.gatewayMac}") && it.contains("SCENE_TRIGGER") && it.contains("\"sceneNumber\":\"8\"") } })

        SceneHome.tap(row("夜间安防").findViewById(R.id.iv_delete))
        Screens.idle(300)
        // The confirm dialog is a child fragment tagged "delete", and its text must name the
        // automation.
        val dialog = autos.childFragmentManager.findFragmentByTag("delete")!!
        assertEquals("确定要删除自动化夜间安防", dialog.requireView().findViewById<TextView>(R.id.tv_dialog_content).text.toString())
        dialog.requireView().findViewById<View>(R.id.tv_positive).performClick()
        assertTrue(Screens.await { !home.cloud.table("autos").containsKey("au1601a") })
        val dao = SceneDatabase.getInstance(home.app).autoSceneDao()
        // The local table must keep only au1601b once the delete has gone through.
        assertTrue(Screens.await { runBlocking { dao.getLocalAutoScenes(home.homeId).first() }.map { it.id } == listOf("au1601b") })
        assertTrue(Screens.await { !SceneHome.texts(rv).contains("夜间安防") })
    }
}
