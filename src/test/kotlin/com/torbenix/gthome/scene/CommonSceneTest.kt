/*
 * Checks that favourite (common) scenes on the index page run from their tiles and that another
 * scene can be made a favourite through SelectCommonActivity. The test seeds two cloud scenes for
 * one home, one with isShow 1 and one with isShow 0, opens the main screen and finds the single
 * CommonSceneFragment among the child fragments. It taps a tile and expects a SCENE_TRIGGER
 * message, then opens the picker from the last tile, chooses the hidden scene, and checks both the
 * cloud flag and the tiles. The h1200dp qualifier runs it on a 1200dp-tall screen configuration.
 */
package com.torbenix.gthome.scene

import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.torbenix.gthome.host.Screens
import com.torbenix.module_scene.R
import com.torbenix.module_scene.ui.commonscene.CommonSceneFragment
import com.torbenix.module_scene.ui.selectcommon.SelectCommonActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Favourite scenes on the index page: run from their tile; chosen in SelectCommonActivity and saved to the cloud. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class CommonSceneTest {
    /**
     * Runs after every test, so whatever Screens.reset clears does not carry into the next test.
     */
    @After
    fun tearDown() = Screens.reset()

    @Test
    fun commonSceneRunsAndAnotherIsMadeCommon() {
        val home = SceneHome("13400001701", "00158D0000CD1701")
        // Each Triple holds id, name and isShow; code is 11 + isShow, so it is 12 for sc1701a and
        // 11 for sc1701b, and createTime follows the same pattern.
        for ((id, name, show) in listOf(Triple("sc1701a", "阅读", 1), Triple("sc1701b", "会客", 0)))
            home.cloud.table("scenes")[id] = JsonObject().apply {
                addProperty("id", id); addProperty("homeId", home.homeId); addProperty("gatewayMac", home.gatewayMac); addProperty("name", name)
                addProperty("imgUrl", "scene_03"); addProperty("code", 11 + show); addProperty("isShow", show); addProperty("executeDeviceState", "[]")
                addProperty("sort", 99); addProperty("createTime", 11L + show)
            }
        home.cloud.table("scenes")["sc1701a"]!!.remove("executeDeviceState") // a scene that keeps no action state runs too
        val main = home.main()
        val common = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<CommonSceneFragment>().single()
        val tiles = common.requireView().findViewById<RecyclerView>(R.id.rv_common_scene)
        SceneHome.tapRow(tiles, "阅读")
        // The trigger must carry sceneNumber "12", the code of the tapped scene sc1701a (11 + 1).
        assertTrue(Screens.await { home.sent().any { it.contains("SCENE_TRIGGER") && it.contains("\"sceneNumber\":\"12\"") } })

        // The adapter's last position is used as a child index, which only holds while every tile
        // is laid out as a child.
        SceneHome.touch(tiles, tiles.getChildAt(tiles.adapter!!.itemCount - 1))
        // The picker is built from the intent the main screen started, rather than launched for
        // real.
        val select = Robolectric.buildActivity(SelectCommonActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        Screens.idle(500)
        SceneHome.tapRow(select.findViewById(R.id.rv_scene), "会客")
        select.findViewById<android.view.View>(R.id.tv_complete).performClick()
        assertTrue(Screens.await { select.isFinishing })
        assertTrue(ShadowToast.showedToast(select.getString(R.string.select_common_scene_success)))
        // The chosen scene's isShow changes from 0 to 1 in the cloud.
        assertEquals(1, home.cloud.table("scenes")["sc1701b"]!!["isShow"].asInt)
        assertTrue(Screens.await { SceneHome.texts(tiles).containsAll(listOf("阅读", "会客")) })
    }
}
