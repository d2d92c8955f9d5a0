/*
 * Covers what other modules reach through ARouter: the scene picker opened for a result, and the
 * SceneService and GroupService interfaces. Each test builds its own SceneHome with a distinct
 * phone and gateway MAC. It seeds cloud scenes with the scenes helper, which also pulls them into
 * local storage before the UI or the services read them. The picker tests open the picker from a
 * bare Activity with request code 7. They then build it with SceneHome.child, which takes the
 * caller's last intent started for a result.
 */
package com.torbenix.gthome.scene

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.JsonObject
import com.torbenix.gthome.host.Screens
import com.torbenix.module_scene.R
import com.torbenix.module_scene.repo.GroupRepo
import com.torbenix.module_scene.repo.SceneRepo
import com.torbenix.module_scene.ui.selectscene.SelectSceneActivity
import com.torbenix.service_scene.db.entity.Scene
import com.torbenix.service_scene.service.GroupService
import com.torbenix.service_scene.service.SceneService
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import pers.dpal.common.arouter.SCENE_SELECT

/** What other modules reach through ARouter: the scene picker (/scene/select) and the scene and group services. */
@RunWith(RobolectricTestRunner::class)
class SceneServicesTest {
    @After
    fun tearDown() = Screens.reset()

    /**
     * Writes one cloud scene per name, keyed "<phone>-<index>" so ids differ between tests, with
     * code and createTime of 20 plus the index. For example, the second name of phone 13400001801
     * gets id 13400001801-1 and code 21. fetchScenes then copies the scenes into the local store.
     */
    private fun scenes(home: SceneHome, vararg names: String) {
        for ((i, name) in names.withIndex()) home.cloud.table("scenes")["${home.phone}-$i"] = JsonObject().apply {
            addProperty("id", "${home.phone}-$i"); addProperty("homeId", home.homeId); addProperty("gatewayMac", home.gatewayMac)
            addProperty("name", name); addProperty("imgUrl", "scene_04"); addProperty("code", 20 + i); addProperty("executeDeviceState", "[]")
            addProperty("sort", 99); addProperty("createTime", 20L + i)
        }
        runBlocking { SceneRepo.INSTANCE.fetchScenes() }
    }

    @Test
    fun scenePickerReturnsTheChosenScene() {
        val home = SceneHome("13400001801", "00158D0000CD1801")
        scenes(home, "影院", "派对")
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Passes the first scene's id under the SCENE_SELECT key; the result below must still be
        // the tapped second scene.
        ARouter.getInstance().build(SCENE_SELECT).withString(SCENE_SELECT, "13400001801-0").navigation(caller, 7)
        val picker = SceneHome.child(caller)
        assertEquals(SelectSceneActivity::class.java, picker.activity.javaClass)
        SceneHome.tapRow(picker.activity.findViewById<RecyclerView>(R.id.rv_scene), "派对")
        picker.activity.findViewById<View>(R.id.tv_complete).performClick()
        assertTrue(picker.activity.isFinishing)
        // The picker returns the chosen Scene as a Parcelable under the same SCENE_SELECT key.
        val chosen = shadowOf(picker.activity).resultIntent.getParcelableExtra<Scene>(SCENE_SELECT)!!
        assertEquals("13400001801-1" to "派对", chosen.id to chosen.name)
    }

    @Test
    fun scenePickerRefusesToFinishWithNothingChosen() {
        val home = SceneHome("13400001802", "00158D0000CD1802")
        scenes(home, "早餐")
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // No scene id is passed, and no row is tapped before complete.
        ARouter.getInstance().build(SCENE_SELECT).navigation(caller, 7)
        val picker = SceneHome.child(caller)
        picker.activity.findViewById<View>(R.id.tv_complete).performClick()
        assertEquals("请先选择场景", ShadowToast.getTextOfLatestToast())
        // The picker stays open after the refusal.
        assertTrue(!picker.activity.isFinishing)
    }

    @Test
    fun sceneAndGroupServicesReadAndRunWhatTheModuleKeeps() {
        val home = SceneHome("13400001803", "00158D0000CD1803")
        scenes(home, "回家模式")
        // A group with code 2 and no member devices; fetchGroups copies the cloud's groups into
        // local storage for GroupService.
        home.group("gr1803", "书房灯组", code = "2")
        runBlocking { GroupRepo.INSTANCE.fetchGroups() }
        // Both services are looked up by interface through ARouter, as another module would do it.
        val scenes = ARouter.getInstance().navigation(SceneService::class.java)
        val groups = ARouter.getInstance().navigation(GroupService::class.java)
        runBlocking {
            val scene = scenes.findScene("回家模式")!!
            assertEquals(scene, scenes.fetchLocalScene("13400001803-0"))
            // Executing must reach the cloud as a cmdDeal command for this gateway whose
            // sceneNumber is the scene's code, 20 for the first seeded scene.
            scenes.executeScene(scene)
            assertTrue(home.sent().any { it.startsWith("cmdDeal gw=${home.gatewayMac}") && it.contains("\"sceneNumber\":\"20\"") })
            assertEquals(listOf("书房灯组"), groups.fetchLocalGroups().map { it.name })
            assertEquals("书房灯组", groups.fetchGroup("gr1803")?.name)
            // deletelocalScene takes the home id; afterwards the same lookup by id must return
            // null.
            scenes.deletelocalScene(home.homeId)
            assertNull(scenes.fetchLocalScene("13400001803-0"))
        }
    }
}
