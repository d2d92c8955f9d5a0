/*
 * Builds a new normal scene from the smart tab, named 观影, and walks the chain of child screens the
 * editor opens: icon, action kind, device, and function. Each screen is obtained from
 * SceneHome.child and closed with back() once its result is set. Saving must store the scene in
 * the cloud's "scenes" table, send SCENE_LOAD and SCENE_CONFIGURE commands to the gateway, and
 * store the scene locally before the editor finishes and toasts.
 */
package com.torbenix.gthome.scene

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.torbenix.gthome.host.Screens
import com.torbenix.module_scene.R
import com.torbenix.module_scene.repo.SceneRepo
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Creating a scene from the smart tab: type, name, icon, a device action; saved to the cloud and written to the gateway. */
@RunWith(RobolectricTestRunner::class)
class SceneEditTest {
    @After
    fun tearDown() = Screens.reset()

    @Test
    fun newSceneWithPanelActionIsSavedAndLoadedIntoGateway() {
        val home = SceneHome("13400001403", "00CCD39AD2A2DD66")
        // The panel's zigbeeMac must later appear in the saved scene's action state.
        val panel = home.device("00158D0000FF1403", "客厅面板", deviceType = "05", productType = "02")
        val edit = SceneHome.newEditor(home.smartTab(), "普通场景", R.id.item_scene_name, "观影")
        // icon
        edit.findViewById<View>(R.id.item_scene_icon).performClick()
        val icons = SceneHome.child(edit)
        // Touches the fifth icon, at index 4, which the save below must record as scene_05.
        icons.activity.findViewById<RecyclerView>(R.id.rv_scene_icons).let { rv -> SceneHome.touch(rv, rv.getChildAt(4)) }
        icons.activity.findViewById<View>(R.id.tv_save).performClick()
        icons.back()
        // action: the panel, switched on
        SceneHome.tap(edit.findViewById(R.id.iv_add_execute))
        val kinds = SceneHome.child(edit)
        kinds.activity.findViewById<View>(R.id.siv_zigbee).performClick()
        val devices = SceneHome.child(kinds.activity)
        // The device list loads asynchronously, so the test waits until its RecyclerView exists.
        assertTrue(Screens.await { devices.activity.findViewById<RecyclerView>(R.id.rv_select_device) != null })
        Screens.show(devices.activity)
        val page = devices.activity.findViewById<RecyclerView>(R.id.rv_select_device)
        SceneHome.tapRow(page, "客厅面板")
        devices.activity.findViewById<View>(R.id.tv_complete).performClick()
        val onOff = SceneHome.child(devices.activity)
        SceneHome.tapRow(onOff.activity.findViewById(R.id.rv_select_function), "打开")
        assertTrue(Screens.await { onOff.activity.isFinishing })
        // The screens are closed from the innermost outwards, so each result reaches the screen
        // that opened it.
        onOff.back(); devices.back(); kinds.back()
        // Exactly one action, the panel switched on, must now be in the editor.
        assertEquals(1, edit.findViewById<RecyclerView>(R.id.rv_execute).adapter!!.itemCount)
        Screens.show(edit)

        SceneHome.tap(edit.findViewById(R.id.tv_right))
        assertTrue(Screens.await(10000) { home.cloud.table("scenes").values.any { it["name"]?.asString == "观影" } })
        // single() also asserts that exactly one cloud scene has this name.
        val saved = home.cloud.table("scenes").values.single { it["name"].asString == "观影" }
        assertEquals("scene_05", saved["imgUrl"].asString)
        assertEquals(home.gatewayMac, saved["gatewayMac"].asString)
        assertTrue(saved["executeDeviceState"].asString.contains(panel.zigbeeMac!!))
        // The gateway must get a SCENE_LOAD with order number 1 for the one action.
        assertTrue(Screens.await(10000) { home.sent().any { it.contains("SCENE_LOAD") && it.contains("\"orderNumber\":\"1\"") } })
        // The configure command carries its JSON as an escaped string inside the sent text, so its
        // quotes appear as backslash-quote and the count is 1.
        assertTrue(home.sent().any { it.contains("SCENE_CONFIGURE") && it.contains("\\\"cmdCount\\\":\\\"1\\\"") })
        assertEquals("观影", runBlocking { SceneRepo.INSTANCE.fetchLocalScene(saved["id"].asString).first() }?.name)
        assertTrue(Screens.await { edit.isFinishing })
        assertTrue(ShadowToast.showedToast("场景保存成功"))
    }
}
