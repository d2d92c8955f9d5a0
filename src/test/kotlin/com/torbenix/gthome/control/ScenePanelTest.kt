package com.torbenix.gthome.control

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.torbenix.gthome.control.ControlHost.click
import com.torbenix.gthome.control.ControlHost.view
import com.torbenix.gthome.host.Screens
import com.torbenix.service_scene.db.SceneDatabase
import com.torbenix.service_scene.db.entity.Scene
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Scene panels: a button is bound to the scene picked for it, the gateway is told, and pressing the bound button runs the scene. */
@RunWith(RobolectricTestRunner::class)
class ScenePanelTest {
    @After
    fun tearDown() = Screens.reset()

    /** The row's own view: the swipe list wraps each row in its menu layout and listens on the row. */
    private fun button(list: RecyclerView, position: Int) = (list.findViewHolderForAdapterPosition(position)!!.itemView
        .findViewById<android.view.ViewGroup>(list.resources.getIdentifier("swipe_content", "id", list.context.packageName))).getChildAt(0)

    @Test
    fun buttonBoundToSceneRunsIt() {
        val scene = Scene(id = "ctl-scene-home", homeId = ControlHost.homeId, gatewayMac = ControlHost.GW, name = "回家", code = 7, imgUrl = "home", executeDeviceState = "[]")
        ControlHost.cloud.table("scenes")[scene.id] = JsonParser.parseString(Gson().toJson(scene)).asJsonObject
        runBlocking(Dispatchers.IO) { SceneDatabase.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).sceneDao().insertScene(scene) }
        val d = ControlHost.device("00158D00C7B18A02", "0FAA8A02", "情景面板")
        val a = ControlHost.open(d)
        Screens.show(a)
        val buttons = a.view<RecyclerView>("rv_buttons")
        assertEquals(3, buttons.adapter!!.itemCount)
        // Button 1 is unbound: pressing it opens the scene chooser, which answers with the scene picked.
        click(button(buttons, 0))
        Screens.await(5000) { shadowOf(a).peekNextStartedActivityForResult() != null }
        val chooser = shadowOf(a).nextStartedActivityForResult ?: error("no scene chooser started")
        shadowOf(a).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().putExtra("/scene/select", scene))
        assertTrue(Screens.await(10000) { ControlHost.cloud.table("panelButtons").values.any { it["deviceId"].asString == d.id && it["wayNumber"].asInt == 1 } })
        // The panel is told which scene number its button 1 runs.
        assertTrue(Screens.await(10000) { ControlHost.inCloud(d.id)["actions"]?.asString?.contains("\"sceneNumber\":\"7\"") == true })
        Screens.await(3000) { Screens.texts(a).contains("回家") }
        assertTrue(Screens.texts(a).contains("回家"))
        // Pressing the bound button runs the scene on the gateway.
        click(button(buttons, 0))
        assertTrue(Screens.await(10000) { ControlHost.cloud.table("deviceLogs").values.any { it["content"]?.asString == "CONTROL SCENE_TRIGGER" } })
    }
}
