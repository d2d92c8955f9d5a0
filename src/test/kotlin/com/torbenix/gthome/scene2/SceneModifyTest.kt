/*
 * Seeds the fake cloud with scene sc1601, code 6, whose single action switches a panel. The test
 * edits it in SceneActivity, opened from the row's settings icon, giving it a new name from the
 * name dialog and a 30-second delay from the delay wheel. After saving, it checks the cloud row, a
 * SCENE_LOAD message to the gateway, the local copy read through SceneRepo and the success toast.
 */
package com.torbenix.gthome.scene2

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.contrarywind.view.WheelView
import com.google.gson.JsonObject
import com.torbenix.gthome.host.Screens
import com.torbenix.gthome.scene.SceneHome
import com.torbenix.module_scene.R
import com.torbenix.module_scene.repo.SceneRepo
import com.torbenix.module_scene.ui.scene.SceneActivity
import com.torbenix.module_scene.ui.scene.executedevice.ExecuteDeviceFragment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Editing a scene from its list row: renamed, its action delayed by 30 s; the cloud, Room and the gateway get it. */
@RunWith(RobolectricTestRunner::class)
class SceneModifyTest {
    @After
    fun tearDown() = Screens.reset()

    @Test
    fun renamedSceneWithDelayedActionIsSaved() {
        val home = SceneHome("13200001601", "005DC18D2998528A")
        val panel = home.device("00158D0000BB1611", "客厅面板", deviceType = "05", productType = "02")
        // The actions are one JSON string, built from the seeded panel's id and zigbee MAC and the
        // home's gateway MAC.
        val action = """[{"deviceId":"${panel.id}","identify":"0FAA0502","deviceType":"YiLuMianBan_0FAA0502","purpose":"CONTROL","titleDes":"客厅面板","stateDes":"开启","state":1,"cmd":"0FAA0502010001",
            "controlParam":{"deviceMac":"${panel.zigbeeMac}","gatewayMac":"${home.gatewayMac}","controlType":"SWITCH_CONTROL"}}]"""
        // Written before the smart tab opens, so the first load of the scene list includes it.
        home.cloud.table("scenes")["sc1601"] = JsonObject().apply {
            addProperty("id", "sc1601"); addProperty("homeId", home.homeId); addProperty("gatewayMac", home.gatewayMac)
            addProperty("name", "回家"); addProperty("imgUrl", "scene_02"); addProperty("code", 6); addProperty("sceneType", 0)
            addProperty("executeDeviceState", action); addProperty("sort", 99); addProperty("createTime", 6L)
        }
        val smart = home.smartTab()
        val main = smart.requireActivity()
        val rv = smart.requireView().findViewById<RecyclerView>(R.id.rv_scene)
        assertTrue(Screens.await { SceneHome.texts(rv).contains("回家") })
        // The row is found by its text rather than by its position in the list.
        val row = (0 until rv.childCount).map { rv.getChildAt(it) }.first { SceneHome.texts(it).contains("回家") }
        SceneHome.tap(row.findViewById(R.id.iv_set))
        // Built from the intent the main activity started, so the editor gets that intent's
        // extras.
        val edit = Robolectric.buildActivity(SceneActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        Screens.idle(500)

        edit.findViewById<View>(R.id.item_scene_name).performClick()
        Screens.idle(300)
        // The name dialog sits in a child fragment manager of one of the activity's fragments.
        // single() fails unless exactly one such dialog is open.
        val nameDialog = edit.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<DialogFragment>().single()
        nameDialog.requireView().findViewById<EditText>(R.id.et_dialog_content).setText("回家晚")
        nameDialog.requireView().findViewById<View>(R.id.tv_positive).performClick()
        val actions = edit.findViewById<RecyclerView>(R.id.rv_execute)
        assertTrue(Screens.await { actions.childCount == 1 })
        SceneHome.tap(actions.getChildAt(0).findViewById(R.id.ll_execute_delayed))
        Screens.idle(300)
        val execute = edit.supportFragmentManager.fragments.filterIsInstance<ExecuteDeviceFragment>().single()
        val delay = execute.childFragmentManager.findFragmentByTag("delay")!!
        // Setting currentItem to 30 on the seconds wheel gives the delay that later shows in the
        // row and is saved.
        delay.requireView().findViewById<WheelView>(R.id.wv_second).currentItem = 30
        delay.requireView().findViewById<View>(R.id.tv_positive).performClick()
        Screens.idle(300)
        assertTrue(SceneHome.texts(actions.getChildAt(0)).any { it.contains("30") })

        SceneHome.tap(edit.findViewById(R.id.tv_right))
        // The cloud row can take a while to change after the save tap, so up to 10 s is allowed.
        assertTrue(Screens.await(10000) { home.cloud.table("scenes")["sc1601"]!!["name"].asString == "回家晚" })
        // The delay is stored inside the action JSON under deleyTimeSecond, as the string "30".
        assertTrue(home.cloud.table("scenes")["sc1601"]!!["executeDeviceState"].asString.contains("\"deleyTimeSecond\":\"30\""))
        // A gateway message matches only if it has the SCENE_LOAD keyword, the scene's code 6 as
        // sceneNumber and the delay as timeExpand.
        assertTrue(Screens.await(10000) { home.sent().any { it.contains("SCENE_LOAD") && it.contains("\"sceneNumber\":\"6\"") && it.contains("\"timeExpand\":\"30\"") } })
        // Reads the first emission of SceneRepo's local flow. A missing scene gives null, which
        // fails the comparison.
        assertEquals("回家晚", runBlocking { SceneRepo.INSTANCE.fetchLocalScene("sc1601").first() }?.name)
        assertTrue(Screens.await { edit.isFinishing })
        assertTrue(ShadowToast.showedToast("场景修改成功"))
    }
}
