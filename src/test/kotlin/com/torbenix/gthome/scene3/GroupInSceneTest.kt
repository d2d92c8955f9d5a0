/*
 * Seeds curtain group gr3121 and scene sc3121, which has two group actions: one for gr3121 and one
 * for gr3129, a group the home lacks. Both start off, with an empty cmd. The test opens the
 * scene's editor from the smart list, taps each action's switch, saves, and reads the stored
 * action list back from the cloud.
 */
package com.torbenix.gthome.scene3

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.torbenix.gthome.host.Screens
import com.torbenix.gthome.scene.SceneHome
import com.torbenix.module_scene.R
import com.torbenix.module_scene.ui.scene.SceneActivity
import com.torbenix.module_scene.ui.smart.SmartFragment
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

/** A scene's group action switched on its edit page: the page finds the group through the group service (GROUP_SERVICE). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class GroupInSceneTest {
    @After
    fun tearDown() = Screens.reset()

    @Test
    fun groupActionSwitchedAndSavedMissingGroupRefused() {
        val home = SceneHome("13100001201", "00158D0000E11201")
        home.group("gr3121", "门厅窗帘组", type = "curtain", code = "7")
        // Builds one group action as JSON text. Every seeded action has state 2, with stateDes 关闭
        // and an empty cmd.
        fun action(id: String, title: String) = """{"deviceId":"$id","deviceType":"Group","imgName":"group_02","purpose":"CONTROL","titleDes":"$title",
            "stateDes":"关闭","state":2,"cmd":"","controlParam":{"gatewayMac":"${home.gatewayMac}"}}"""
        home.cloud.table("scenes")["sc3121"] = JsonObject().apply {
            addProperty("id", "sc3121"); addProperty("homeId", home.homeId); addProperty("gatewayMac", home.gatewayMac)
            addProperty("name", "进门"); addProperty("imgUrl", "scene_02"); addProperty("code", 8); addProperty("sceneType", 0)
            // The order matters below: row 0 is the existing group and row 1 the missing one.
            addProperty("executeDeviceState", "[${action("gr3121", "门厅窗帘组")},${action("gr3129", "旧窗帘组")}]"); addProperty("sort", 98); addProperty("createTime", 8L)
        }
        val main = home.main()
        main.findViewById<View>(com.torbenix.gthome.R.id.ll_nav_smart).performClick()
        // The 1 s idle after the nav tap lets SmartFragment attach before the single() lookup.
        Screens.idle(1000)
        val smart = main.supportFragmentManager.fragments.filterIsInstance<SmartFragment>().single()
        val rv = smart.requireView().findViewById<RecyclerView>(R.id.rv_scene)
        assertTrue(Screens.await { SceneHome.texts(rv).contains("进门") })
        SceneHome.tap((0 until rv.childCount).map { rv.getChildAt(it) }.first { SceneHome.texts(it).contains("进门") }.findViewById(R.id.iv_set))
        val edit = Robolectric.buildActivity(SceneActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val actions = edit.findViewById<RecyclerView>(R.id.rv_execute)
        // Both rows are listed, including the missing group's.
        assertTrue(Screens.await { actions.childCount == 2 })
        val switch = { row: Int -> actions.getChildAt(row).findViewById<TextView>(R.id.tv_execute_switch).text.toString() }

        SceneHome.tap(actions.getChildAt(1).findViewById(R.id.ll_execute_switch)) // a group no longer in the home
        assertTrue(Screens.await { ShadowToast.showedToast("找不到该群组") })
        // The refused tap leaves the missing group's switch at 关闭.
        assertEquals("关闭", switch(1))
        SceneHome.tap(actions.getChildAt(0).findViewById(R.id.ll_execute_switch))
        // The existing group's switch flips to 开启.
        assertTrue(Screens.await { switch(0) == "开启" })
        SceneHome.tap(edit.findViewById(R.id.tv_right))
        // Allows up to 10 s for a saved action with state 1 to reach the cloud.
        assertTrue(Screens.await(10000) { home.cloud.table("scenes")["sc3121"]!!["executeDeviceState"].asString.contains("\"state\":1") })
        val saved = com.google.gson.JsonParser.parseString(home.cloud.table("scenes")["sc3121"]!!["executeDeviceState"].asString).asJsonArray
        // The saved order follows the rows: the switched group is 1, and the missing one is still
        // 2.
        assertEquals(listOf(1, 2), saved.map { it.asJsonObject["state"].asInt })
        // The switched group's cmd, empty when seeded, is filled in on save.
        assertTrue(saved[0].asJsonObject["cmd"].asString.isNotEmpty())
    }
}
