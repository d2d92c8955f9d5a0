/*
 * Robolectric tests for light groups on the smart tab, each built on a SceneHome for one home and
 * gateway MAC and opened with smartTab(2). The tests cover a group listed from the cloud and a new
 * one created in both the cloud and Room, and switching a group through MQTT while GatewayReporter
 * answers for the gateway, with the member's state checked in Room. They also cover deleting a
 * group from its information page and two failing unbinds, one refused by the cloud and one the
 * gateway never answers. Pages are reached by building the activity from the intent the previous
 * screen started, then tapping views and polling with Screens.await.
 */
package com.torbenix.gthome.scene

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import cloud.GatewayReporter
import com.torbenix.gthome.host.MqttHost
import com.torbenix.gthome.host.Screens
import com.torbenix.gthome.ui.main.MainActivity
import com.torbenix.module_scene.R
import com.torbenix.module_scene.repo.GroupRepo
import com.torbenix.module_scene.ui.group.groupdetail.GroupAddActivity
import com.torbenix.module_scene.ui.group.grouplights.groupinformation.GroupInformationActivity
import com.torbenix.module_scene.ui.smart.SmartFragment
import com.torbenix.module_mqtt.MqttManager
import com.torbenix.service_device.db.DeviceDatabase
import com.yanzhenjie.recyclerview.SwipeMenuBridge
import org.eclipse.paho.android.service.MqttAndroidClient
import kotlinx.coroutines.Dispatchers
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

/** Light groups on the smart tab: listed from the cloud, created, and switched; the gateway reports the members' state back. */
@RunWith(RobolectricTestRunner::class)
class GroupTest {
    /**
     * Runs after every test, so whatever Screens.reset clears does not carry into the next test.
     */
    @After
    fun tearDown() = Screens.reset()

    @Test
    fun groupsListedAndNewGroupCreatedInCloudAndRoom() {
        val home = SceneHome("13400001501", "00158D0000CD1501")
        home.group("gr1501", "走廊灯组")
        val smart = home.smartTab(2)
        val list = smart.requireView().findViewById<RecyclerView>(R.id.gr_scene)
        assertTrue(Screens.await { SceneHome.texts(list).contains("走廊灯组") })
        assertTrue(Screens.await { smart.gateway != null }) // the tab loads the home's gateway before "+" may add
        SceneHome.tap(smart.requireView().findViewById(R.id.iv_smart_add))
        val add = Robolectric.buildActivity(GroupAddActivity::class.java, shadowOf(smart.requireActivity()).nextStartedActivity).setup().get()
        // Saving a group with no name is refused with a toast and leaves the screen open.
        add.findViewById<View>(R.id.tv_right).performClick()
        assertTrue(ShadowToast.showedToast(add.getString(R.string.scene_need_name)))
        add.findViewById<View>(R.id.item_groupadd_name).performClick()
        Screens.idle(300)
        // The name dialog is expected to be the only DialogFragment; single() fails otherwise.
        val dialog = add.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        dialog.requireView().findViewById<EditText>(R.id.et_dialog_content).setText("卧室灯组")
        dialog.requireView().findViewById<View>(R.id.tv_positive).performClick()
        add.findViewById<View>(R.id.tv_right).performClick()
        assertTrue(Screens.await { add.isFinishing })
        // The main screen it opens (id 2) shows the smart tab alone, its nav item selected.
        val main = Screens.next(add)
        Screens.idle(500)
        // Only SmartFragment may be visible in the main container.
        assertEquals(listOf(SmartFragment::class.java), (main as MainActivity).supportFragmentManager.fragments
            .filter { it.id == com.torbenix.gthome.R.id.fl_main_container && !it.isHidden }.map { it.javaClass })
        assertTrue(main.findViewById<View>(com.torbenix.gthome.R.id.ll_nav_smart).isSelected)
        // Exactly one cloud group must carry the new name for this home.
        val made = home.cloud.table("groups").values.single { it["name"].asString == "卧室灯组" && it["homeId"].asString == home.homeId }
        assertEquals("light", made["type"].asString)
        // The group also reaches the local store; first() takes the flow's first emission.
        assertTrue(runBlocking { GroupRepo.INSTANCE.fetchLocalGroupScenes().first() }.any { it.id == made["id"].asString })
        assertTrue(Screens.await { SceneHome.texts(list).contains("卧室灯组") })
    }

    @Test
    fun switchingGroupReachesMembersAndGatewayReportsTheirState() {
        val home = SceneHome("13400001502", "00158D0000CD1502")
        GatewayReporter.attach(home.cloud, MqttHost.startBroker())
        // The lamp starts with switchState "01", so the first click on the group switches it off.
        val lamp = home.device("00158D0000FF1502", "筒灯", deviceType = "0D", productType = "02", switchState = "01")
        home.group("gr1502", "餐厅灯组", lamp.id)
        val smart = home.smartTab(2)
        // The MQTT client is read by reflection, and the test waits up to 10 s for it to connect
        // before anything is switched.
        val client = MqttManager::class.java.getDeclaredField("mqttClient").apply { isAccessible = true }
        assertTrue(Screens.await(10000) { (client.get(MqttManager.getInstance()) as MqttAndroidClient).isConnected })
        Screens.await(1000) { false } // the index page's subscriptions settle
        val list = smart.requireView().findViewById<RecyclerView>(R.id.gr_scene)
        assertTrue(Screens.await { SceneHome.texts(list).contains("餐厅灯组") })
        val page = SceneHome.groupPage(smart, "餐厅灯组")
        Screens.idle(1000)
        Screens.show(page)
        // Reads the lamp's switchState from Room each time it is called, so await sees what the
        // gateway's report wrote.
        val state = { runBlocking(Dispatchers.IO) { DeviceDatabase.getInstance(home.app).deviceDao().getDeviceNotFlow(lamp.id).switchState } }
        page.findViewById<View>(R.id.ll_onclick).performClick()
        assertTrue(Screens.await(10000) { state() == "02" })
        // The command sent for the first click must be a groupControl TurnOffRequest naming this
        // group.
        assertTrue(home.sent().any { it.startsWith("groupControl") && it.contains("TurnOffRequest") && it.contains("gr1502") })
        page.findViewById<View>(R.id.ll_onclick).performClick()
        // A second click brings the lamp back to "01".
        assertTrue(Screens.await(10000) { state() == "01" })
    }

    @Test
    fun groupDeletedFromItsInformationPage() {
        val home = SceneHome("13400001503", "00158D0000CD1503")
        home.group("gr1503", "阳台灯组")
        val smart = home.smartTab(2)
        val page = SceneHome.groupPage(smart, "阳台灯组")
        SceneHome.awaitIndexSync(smart)
        SceneHome.tap(page.findViewById<View>(R.id.tb_titledetails).findViewById(R.id.iv_right))
        val info = Robolectric.buildActivity(GroupInformationActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        Screens.idle(500)
        SceneHome.tap(info.findViewById<View>(R.id.tb_titleinfor).findViewById(R.id.tv_right))
        Screens.idle(300)
        // The confirmation dialog is found by its "delete" tag; the cast fails if that dialog is
        // missing.
        val dialog = info.supportFragmentManager.findFragmentByTag("delete") as DialogFragment
        dialog.requireView().findViewById<View>(R.id.tv_positive).performClick()
        assertTrue(Screens.await { !home.cloud.table("groups").containsKey("gr1503") })
        // Both the information page and the group page close after the deletion.
        assertTrue(Screens.await { info.isFinishing && page.isFinishing })
        assertTrue(runBlocking { GroupRepo.INSTANCE.fetchLocalGroupScenes().first() }.none { it.id == "gr1503" })
    }

    @Test
    fun unbindTheCloudRefusesOrTheGatewayNeverAnswersClosesTheLoading() {
        val home = SceneHome("13400001504", "00158D0000CD1504")
        val lamp = home.device("00158D0000FF1504", "筒灯", deviceType = "0D", productType = "02")
        home.group("gr1504", "客厅灯组", lamp.id)
        val smart = home.smartTab(2)
        val page = SceneHome.groupPage(smart, "客厅灯组")
        SceneHome.awaitIndexSync(smart)
        SceneHome.tap(page.findViewById<View>(R.id.tb_titledetails).findViewById(R.id.iv_right))
        val info = Robolectric.buildActivity(GroupInformationActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        val list = info.findViewById<RecyclerView>(R.id.rv_execute)
        assertTrue(Screens.await { SceneHome.texts(list).contains("筒灯") })
        val binding = home.cloud.table("groupRelations").remove("gr1504-0")!! // the cloud no longer knows the binding: it answers "绑定不存在"
        // The row's right-hand swipe menu item ("解绑") carries its SwipeMenuBridge as tag.
        fun item(v: View): View? = if (v.tag is SwipeMenuBridge) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { item(g.getChildAt(it)) } }
        // Clicks the swipe item on the one row showing the lamp, waits for the confirmation
        // dialog, and confirms it.
        fun unbind() {
            item((0 until list.childCount).map { list.getChildAt(it) }.single { SceneHome.texts(it).contains("筒灯") })!!.performClick()
            Screens.idle(300)
            (info.supportFragmentManager.findFragmentByTag("delete") as DialogFragment).requireView().findViewById<View>(R.id.tv_positive).performClick()
        }
        unbind()
        assertTrue(Screens.await { ShadowToast.showedToast("绑定不存在") })
        // The "unbindinggateway" loading dialog must be gone after the refusal, and the row stays.
        assertTrue(Screens.await { info.supportFragmentManager.findFragmentByTag("unbindinggateway") == null })
        assertTrue(SceneHome.texts(list).contains("筒灯"))
        // The cloud takes the unbind but reaches no gateway (the lamp's is gone from it), so no answer comes: the loading closes on the timeout.
        home.cloud.table("groupRelations")["gr1504-0"] = binding
        // Points the lamp at a gateway id the cloud does not know, so the unbind succeeds in the
        // cloud but reaches no gateway.
        home.cloud.table("devices")[lamp.id]!!.addProperty("gatewayId", "gw-gone")
        unbind()
        assertTrue(Screens.await { !home.cloud.table("groupRelations").containsKey("gr1504-0") })
        Screens.await(1000) { false } // the cloud's answer reaches the page
        // Idles past the timeout, so the timeout toast appears and the loading dialog is removed.
        Screens.idle(6000)
        assertTrue(ShadowToast.showedToast("指令超时，清重试!"))
        assertTrue(info.supportFragmentManager.findFragmentByTag("unbindinggateway") == null)
    }
}
