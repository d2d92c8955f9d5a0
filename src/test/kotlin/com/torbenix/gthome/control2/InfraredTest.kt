package com.torbenix.gthome.control2

import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.torbenix.gthome.host.Screens
import com.torbenix.module_device.R
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.ACAction
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Infrared appliances on an IR host: the AC by jz_core frames (cmdSend), a learned remote (fan alike) by cmdDeal codes. */
@RunWith(RobolectricTestRunner::class)
class InfraredTest {
    @After
    fun tearDown() = Screens.reset()

    private val hostMac = "00158D00C2000501"

    private fun host() = Stage.zigbee("c2-irhost", "红外转发器", hostMac, "0FE6", "02", "05")

    /**
     * The appliance shares the host's MAC and points at the host through deviceId; the tests pass
     * type 4 for the AC and 5 for the remote.
     */
    private fun ir(id: String, name: String, type: Int): Device {
        val d = Device(id = id, name = name, homeId = Stage.homeId, gatewayId = Stage.GW_ID, zigbeeMac = hostMac, type = type,
            deviceId = "c2-irhost", nowTime = System.currentTimeMillis(), switchTime = System.currentTimeMillis())
        Stage.cloud.table("irDevices")[id] = Stage.json(d)
        // Saved first, then removed from the cloud's devices table, so the cloud keeps the
        // appliance only under irDevices.
        return Stage.save(d).also { Stage.cloud.table("devices").remove(id) }
    }

    /**
     * The host's last received command in its cloud record, or null before any command arrives.
     */
    private fun frame() = Stage.kept("c2-irhost")["lastCmd"]?.asString

    @Test
    fun acSwitchAndTemperatureGoOutAsFramesAndStayOnTheDevice() {
        host()
        val ac = ir("c2-irac", "卧室空调", 4)
        val a = Stage.open(ac)
        a.findViewById<View>(R.id.cv_ac_switch).performClick()
        assertTrue(Screens.await(5000) { Stage.local(ac.id)?.actions?.let { Gson().fromJson(it, ACAction::class.java).isOpen } == true })
        // Kept to compare: the temperature step must send a frame that differs from this one.
        val switched = frame()!!
        assertTrue(switched.contains(hostMac))
        a.findViewById<View>(R.id.cv_temp_plus).performClick()
        // One press of the plus button must leave tem at 27 in the locally stored ACAction.
        assertTrue(Screens.await(5000) { Gson().fromJson(Stage.local(ac.id)!!.actions, ACAction::class.java).tem == 27 })
        assertNotEquals(switched, frame())
        assertTrue(Screens.await(5000) { a.findViewById<TextView>(R.id.tv_temp).text == "27" })
        assertTrue(a.findViewById<View>(R.id.cv_ac_switch).isSelected)
    }

    @Test
    fun remoteButtonIsLearnedThenSent() {
        host()
        val remote = ir("c2-irtv", "电视遥控", 5)
        val a = Stage.open(remote)
        a.findViewById<View>(R.id.cv_home).performClick()
        // Before learning, a tap only shows the not-learned toast.
        assertEquals(a.getString(R.string.remote_control_btn_no_study), ShadowToast.getTextOfLatestToast())
        a.findViewById<View>(R.id.cv_home).performLongClick()
        // A long press opens the "study_dialog"; its study button starts learning this button.
        Stage.dialog(a, "study_dialog").requireView().findViewById<View>(R.id.tv_study).performClick()
        assertTrue(Screens.await(5000) { ShadowToast.getTextOfLatestToast() == a.getString(R.string.remote_control_btn_study_success) })
        val button = Stage.cloud.table("irButtons").values.single { it["deviceId"].asString == remote.id }
        assertEquals("首页", button["name"].asString)
        assertEquals("2", button["orderNumber"].asString)
        val code = button["code"].asString
        // the host carries the code out: learning, then sending, each lands on the host's kept state
        assertTrue(Stage.kept("c2-irhost")["actions"].asString.contains("\"studyNumber\":\"$code\""))
        // Cleared so that the check below sees only what the send writes, not what learning left
        // behind.
        Stage.kept("c2-irhost").remove("actions")
        // Waits until learning has set the button's tag before tapping it again.
        assertTrue(Screens.await(5000) { a.findViewById<View>(R.id.cv_home).tag != null })
        a.findViewById<View>(R.id.cv_home).performClick()
        assertTrue(Screens.await(5000) { Stage.kept("c2-irhost").has("actions") })
        assertTrue(Stage.kept("c2-irhost")["actions"].asString.contains("\"studyNumber\":\"$code\""))
    }
}
