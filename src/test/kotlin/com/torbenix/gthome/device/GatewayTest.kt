package com.torbenix.gthome.device

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import cloud.GatewayLan
import com.torbenix.gthome.host.Screens
import com.torbenix.module_device.R
import com.torbenix.module_device.ui.gateway.detail.NewGatewayDetailActivity
import com.torbenix.module_device.ui.gateway.gatewaydetailinfor.GatewayDetailInforActivity
import com.torbenix.module_device.ui.gateway.timetask.GatewayTimedTaskActivity
import com.torbenix.module_device.ui.gateway.timetask.timeing.TimingTaskDetailsActivity
import com.torbenix.module_mqtt.MqttManager
import com.torbenix.service_scene.db.entity.Scene
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import pers.dpal.common.util.IdsUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.InetAddress

/** A gateway's detail: refresh its devices, rename it in its info page, and schedule a timed scene that the gateway confirms. */
@RunWith(RobolectricTestRunner::class)
class GatewayTest {
    @After
    fun tearDown() = Screens.reset()

    private fun dialog(activity: Activity, tag: String) = (activity as FragmentActivity).supportFragmentManager.findFragmentByTag(tag) as DialogFragment

    @Test
    fun detailRefreshesDevicesAndInfoRenamesTheGateway() {
        val home = Home("13800001401")
        val gw = home.gateway("00158D0000CC1401")
        val detail = Robolectric.buildActivity(NewGatewayDetailActivity::class.java, Intent().putExtra("gateway", gw)).setup().get()
        assertTrue(Screens.texts(detail).contains("网关"))
        detail.findViewById<android.view.View>(R.id.cv_refresh_device).performClick()
        Screens.idle(300)
        dialog(detail, "refresh").requireView().findViewById<TextView>(R.id.tv_positive).performClick()
        assertTrue(Screens.await(5000) { ShadowToast.getTextOfLatestToast() == detail.getString(R.string.gateway_detail_refresh_success) })
        assertTrue(home.sent(gw.zigbeeMac, content = "REFRESH_REPORT"))
        detail.findViewById<android.view.View>(R.id.iv_right).performClick()
        val info = Touch.next(detail) as GatewayDetailInforActivity
        Screens.idle(500)
        info.findViewById<android.view.View>(R.id.item_device_name).performClick()
        Screens.idle(300)
        val name = dialog(info, "set_name").requireView()
        name.findViewById<EditText>(R.id.et_dialog_content).setText("")
        name.findViewById<TextView>(R.id.tv_positive).performClick()
        assertEquals(info.getString(R.string.gateway_detail_name_cant_empty), ShadowToast.getTextOfLatestToast())
        name.findViewById<EditText>(R.id.et_dialog_content).setText("客厅网关")
        name.findViewById<TextView>(R.id.tv_positive).performClick()
        assertTrue(Screens.await(5000) { "客厅网关" in Screens.texts(info) })
        Screens.show(info)
        assertEquals("客厅网关", home.cloud.table("gateways")[gw.id]!!["name"].asString)
        assertEquals("客厅网关", runBlocking(Dispatchers.IO) { home.devices.gatewayDao().getGateway(gw.id) }.name)
    }

    @Test
    fun openingTheDetailPointsTheGatewayAtTheCloudAndRebootsItOnce() {
        val home = Home("13800001403")
        val gw = home.gateway("00158D0000CC1403")
        GatewayLan(InetAddress.getByName("127.0.0.1"), "C8:93:46:00:14:03", gw.zigbeeMac!!).use { lan ->
            Robolectric.buildActivity(NewGatewayDetailActivity::class.java, Intent().putExtra("gateway", gw)).setup()
            assertTrue(Screens.await(5000) { lan.resets() == 1 })
            assertEquals("8686,33168,config.server.example", lan.config())
            // Already pointed at the cloud: a second visit leaves it running.
            Robolectric.buildActivity(NewGatewayDetailActivity::class.java, Intent().putExtra("gateway", gw)).setup()
            Screens.await(3000) { lan.resets() > 1 }
            assertEquals(1, lan.resets())
        }
    }

    @Test
    fun timedSceneIsAddedAndConfirmedByTheGatewayOverMqtt() {
        val home = Home("13800001402")
        val gw = home.gateway("00158D0000CC1402")
        Mqtt.connect()
        MqttManager.getInstance().subscribeTopic("zyzn/api/device/${gw.zigbeeMac}/#") // as IndexFragment does for the home's gateway
        val list = Robolectric.buildActivity(GatewayTimedTaskActivity::class.java, Intent().putExtra("GATEWAY", gw)).setup().get()
        assertTrue(Screens.await(5000) { "去添加" in Screens.texts(list) })
        Touch.view(list, "去添加").performClick()
        val task = Touch.next(list) as TimingTaskDetailsActivity
        // The click guard keeps its last time across tests, while the test clock starts over with each.
        IdsUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(IdsUtils, 0)
        task.findViewById<TextView>(R.id.tv_right).performClick()
        assertEquals("请选择场景", ShadowToast.getTextOfLatestToast())
        task.findViewById<android.view.View>(R.id.item_command).performClick()
        val pick = shadowOf(task).nextStartedActivityForResult
        shadowOf(task).receiveResult(pick.intent, Activity.RESULT_OK, Intent().putExtra("scene", Scene("scene-1402", home.id, name = "回家")))
        assertTrue(Screens.texts(task).contains("回家"))
        Screens.idle(1000) // past the fast-click guard
        task.findViewById<TextView>(R.id.tv_right).performClick()
        assertTrue(Screens.await(5000) { home.cloud.table("gatewayTimers").values.any { it["gatewayId"].asString == gw.id && it["dealId"].asString == "scene-1402" } })
        Mqtt.publish("zyzn/api/device/${gw.zigbeeMac}/timedTask", """{"gatewayMac":"${gw.zigbeeMac}","type":"gateway/timedTask","code":"00"}""")
        assertTrue(Screens.await(5000) { task.isFinishing })
        assertEquals("添加定时任务成功", ShadowToast.getTextOfLatestToast())
        Screens.show(task)
    }
}
