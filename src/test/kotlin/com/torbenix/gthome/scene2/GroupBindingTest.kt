/*
 * Runs a light group's member changes end to end: from the group's information page, one lamp is
 * bound and the other unbound. Each change is checked only after the configuration page shows the
 * gateway's result. GatewayReporter is attached to the cloud and the broker before any device
 * exists. The test waits for the app's MQTT client to connect before opening a page.
 * pickAndConfigure drives both the binding and the unbinding pages; after each, the cloud's
 * relations for the group are read back.
 */
package com.torbenix.gthome.scene2

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import cloud.GatewayReporter
import com.torbenix.gthome.host.MqttHost
import com.torbenix.gthome.host.Screens
import com.torbenix.gthome.scene.SceneHome
import com.torbenix.module_mqtt.MqttManager
import com.torbenix.module_scene.R
import com.torbenix.service_device.db.entity.DeviceEntity
import com.torbenix.module_scene.ui.group.grouplights.bindingdevice.bindingfragment.GroupBindingFragment
import com.torbenix.module_scene.ui.group.grouplights.groupinformation.GroupInformationActivity
import org.eclipse.paho.android.service.MqttAndroidClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Binding a lamp to a light group and unbinding another from its information page; each waits for the gateway's MQTT answer. */
@RunWith(RobolectricTestRunner::class)
class GroupBindingTest {
    @After
    fun tearDown() = Screens.reset()

    /** Ticks [name] on the selection page's first ("全部") tab, then "complete" opens the configuration page, whose start waits for the gateway. */
    private fun pickAndConfigure(opener: android.app.Activity, cls: Class<out android.app.Activity>, name: String,
                                 checked: (android.app.Activity) -> List<DeviceEntity>): android.app.Activity {
        // The opener started the selection page with startActivity, so its intent is the opener's
        // next started activity.
        val pick = Robolectric.buildActivity(cls, shadowOf(opener).nextStartedActivity).setup().get() as FragmentActivity
        // The tab pages are added asynchronously; the first one found is the all-devices tab.
        assertTrue("pages", Screens.await { pick.supportFragmentManager.fragments.filterIsInstance<GroupBindingFragment>().isNotEmpty() })
        Screens.show(pick)
        val page = pick.supportFragmentManager.fragments.filterIsInstance<GroupBindingFragment>().first()
        SceneHome.tapRow(page.requireView().findViewById(R.id.rv_group_device), name)
        // Copies the ticked entities now, because the page clears its list right after complete.
        val picked = ArrayList(checked(pick))
        SceneHome.tap(pick.findViewById(R.id.tv_complete))
        // The system parcels the extras at startActivity; Robolectric keeps the list itself, which the page clears right after.
        val intent = shadowOf(pick).nextStartedActivity.putParcelableArrayListExtra("intent", picked)
        // The configuration page's class comes from the intent, so one helper serves both binding
        // and unbinding.
        val config = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(android.app.Activity::class.java), intent).setup().get()
        Screens.idle(300)
        // tv_start begins the configuration; callers then poll the returned page's tv_peizhi text
        // for the result.
        SceneHome.tap(config.findViewById(R.id.tv_start))
        return config
    }

    @Test
    fun lampBoundAndAnotherUnboundAfterGatewayAnswers() {
        val home = SceneHome("13200001701", "0091496F334B3829")
        // Attached before the lamps are made and before the app's client connects.
        GatewayReporter.attach(home.cloud, MqttHost.startBroker())
        // Two lamps of type 0D; only the first is a member of the group at the start.
        val kept = home.device("00158D0000BB1711", "筒灯", deviceType = "0D", productType = "02")
        val added = home.device("00158D0000BB1712", "射灯", deviceType = "0D", productType = "02")
        home.group("gr1701", "书房灯组", kept.id)
        // Page 2 is the groups page, where groupPage finds the group's row.
        val smart = home.smartTab(2)
        // mqttClient is private to MqttManager, so reflection reads it to wait for the connection.
        val client = MqttManager::class.java.getDeclaredField("mqttClient").apply { isAccessible = true }
        assertTrue(Screens.await(10000) { (client.get(MqttManager.getInstance()) as MqttAndroidClient).isConnected })
        // A condition that is never true makes the wait last its full 1000 ms; the result is
        // ignored.
        Screens.await(1000) { false } // the index page's subscriptions settle
        val detail = SceneHome.groupPage(smart, "书房灯组")
        // The information page opens from the right icon of the detail page's title bar.
        SceneHome.tap(detail.findViewById<View>(R.id.tb_titledetails).findViewById(R.id.iv_right))
        val info = Robolectric.buildActivity(GroupInformationActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        Screens.idle(1000)
        assertTrue(Screens.await { SceneHome.texts(info.findViewById(R.id.rv_execute)).contains("筒灯") })
        // The member count shows the single initial lamp.
        assertEquals("(1个)", info.findViewById<TextView>(R.id.tv_size1).text.toString())
        // Recomputed on each call: the set of device ids the cloud links to the group.
        val rels = { home.cloud.table("groupRelations").values.filter { it["groupId"].asString == "gr1701" }.map { it["deviceId"].asString }.toSet() }

        SceneHome.tap(info.findViewById(R.id.iv_add_execute))
        // Reads the page's ticked devices before complete clears them.
        val bind = pickAndConfigure(info, com.torbenix.module_scene.ui.group.grouplights.bindingdevice.GroupBindingDeviceActivity::class.java, "射灯") {
            (it as com.torbenix.module_scene.ui.group.grouplights.bindingdevice.GroupBindingDeviceActivity).deviceList.filter { d -> d.isCheck } }
        // Waits for one success and zero failures on the page before checking the cloud.
        assertTrue(Screens.await(10000) { bind.findViewById<TextView>(R.id.tv_peizhi).text == "提示：成功1个  失败0个" })
        // The cloud now links both lamps to the group.
        assertEquals(setOf(kept.id, added.id), rels())
        // The start button shows the finished label once the configuration is done.
        assertEquals("完成", bind.findViewById<TextView>(R.id.tv_start).text.toString())

        // The minus icon opens the unbinding page from the same information page.
        SceneHome.tap(info.findViewById(R.id.iv_jian_execute))
        val unbind = pickAndConfigure(info, com.torbenix.module_scene.ui.group.grouplights.unbindingdevice.GroupUnBindingDeviceActivity::class.java, "筒灯") {
            (it as com.torbenix.module_scene.ui.group.grouplights.unbindingdevice.GroupUnBindingDeviceActivity).deviceList.filter { d -> d.isCheck } }
        // The unbinding result text carries no failure count.
        assertTrue(Screens.await(10000) { unbind.findViewById<TextView>(R.id.tv_peizhi).text == "提示：成功1个" })
        // Only the added lamp is still linked.
        assertEquals(setOf(added.id), rels())
    }
}
