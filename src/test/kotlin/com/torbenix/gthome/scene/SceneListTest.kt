/*
 * Robolectric tests for the smart tab's scene list. Each test seeds scene records into the home's
 * cloud "scenes" table, opens the smart tab through SceneHome, waits for the rows to bind, then
 * taps a row's run or delete control. It then checks what reaches the gateway, the cloud and the
 * local scene store. scene writes its record into the cloud table, so it must run before smartTab.
 * Screens.reset runs after each test.
 */
package com.torbenix.gthome.scene

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.torbenix.gthome.host.Screens
import com.torbenix.module_scene.R
import com.torbenix.module_scene.ui.smart.SmartFragment
import com.torbenix.module_scene.repo.SceneRepo
import com.torbenix.module_scene.ui.scenelist.SceneListFragment
import kotlinx.coroutines.flow.first
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import android.widget.TextView

/** The smart tab's scene list: scenes the index page pulled from the cloud, run and deleted from their row. */
@RunWith(RobolectricTestRunner::class)
class SceneListTest {
    @After
    fun tearDown() = Screens.reset()

    /**
     * Builds a scene record with the fields the list reads, with sort fixed at 99 and createTime
     * taken from code. It returns the same object it puts under id in the home's cloud table.
     */
    private fun scene(home: SceneHome, id: String, name: String, code: Int) = JsonObject().apply {
        addProperty("id", id); addProperty("homeId", home.homeId); addProperty("gatewayMac", home.gatewayMac)
        addProperty("name", name); addProperty("imgUrl", "icon_scene_1"); addProperty("code", code); addProperty("sceneType", 0)
        addProperty("executeDeviceState", "[]"); addProperty("sort", 99); addProperty("createTime", code.toLong())
    }.also { home.cloud.table("scenes")[id] = it }

    private fun smartTab(home: SceneHome): SmartFragment {
        return home.smartTab()
    }

    /**
     * Only the laid-out children of rv_scene are searched, not every adapter item. The test fails
     * if no child shows name in tv_scene_name within the await; otherwise that child is returned.
     */
    private fun row(smart: SmartFragment, name: String): View {
        val rv = smart.requireView().findViewById<RecyclerView>(R.id.rv_scene)
        assertTrue(Screens.await { (0 until rv.childCount).any { rv.getChildAt(it).findViewById<TextView>(R.id.tv_scene_name).text == name } })
        return (0 until rv.childCount).map { rv.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tv_scene_name).text == name }
    }

    @Test
    fun cloudScenesListedAndRunSendsTrigger() {
        val home = SceneHome("13400001401", "00158D0000CD1401")
        scene(home, "sc1401a", "回家", 3).remove("executeDeviceState") // a scene that keeps no action state runs too
        scene(home, "sc1401b", "离家", 4)
        val smart = smartTab(home)
        val rv = smart.requireView().findViewById<RecyclerView>(R.id.rv_scene)
        row(smart, "回家")
        // Both seeded scenes are listed, including the one whose executeDeviceState was removed.
        assertEquals(2, rv.adapter!!.itemCount)
        Screens.show(smart.requireActivity())
        SceneHome.tap(row(smart, "回家").findViewById<View>(R.id.iv_execute))
        // The run tap must reach the gateway as a cmdDeal addressed to its MAC, carrying
        // SCENE_TRIGGER and the scene's code 3 as sceneNumber.
        assertTrue(Screens.await {
            home.sent().any { it.startsWith("cmdDeal gw=${home.gatewayMac}") && it.contains("SCENE_TRIGGER") && it.contains("\"sceneNumber\":\"3\"") }
        })
    }

    @Test
    fun deleteAfterConfirmRemovesSceneFromCloudAndRoom() {
        val home = SceneHome("13400001402", "0019B0A9C4AE6C8A")
        scene(home, "sc1402a", "起床", 5)
        val smart = smartTab(home)
        SceneHome.tap(row(smart, "起床").findViewById<View>(R.id.iv_delete))
        // Lets the delete dialog appear before it is looked up by its "delete" tag in the child
        // fragment manager of the single SceneListFragment inside the smart tab.
        Screens.idle(300)
        val list = smart.childFragmentManager.fragments.filterIsInstance<SceneListFragment>().single()
        val dialog = list.childFragmentManager.findFragmentByTag("delete")!!
        assertEquals("确定要删除场景起床", dialog.requireView().findViewById<TextView>(R.id.tv_dialog_content).text.toString())
        dialog.requireView().findViewById<View>(R.id.tv_positive).performClick()
        // Confirming must remove the scene from the cloud table and from the local store, where
        // fetchLocalScene emits null. The list must then be empty. Each of these is polled rather
        // than read once.
        assertTrue(Screens.await { !home.cloud.table("scenes").containsKey("sc1402a") })
        assertTrue(Screens.await { runBlocking(Dispatchers.IO) { SceneRepo.INSTANCE.fetchLocalScene("sc1402a").first() } == null })
        assertTrue(Screens.await { smart.requireView().findViewById<RecyclerView>(R.id.rv_scene).adapter!!.itemCount == 0 })
    }
}
