package com.torbenix.gthome.user

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torbenix.gthome.host.Cloud
import com.torbenix.gthome.host.Screens
import com.torbenix.module_user.R
import com.torbenix.module_user.ui.voicemanage.VoiceManageActivity
import com.torbenix.module_user.ui.voicemanage.coolflag.CoolFlagActivity
import com.torbenix.module_user.ui.voicemanage.coolflag.choice.CoolFlagChoiceActivity
import com.torbenix.module_user.ui.voicemanage.coolflag.deviceinformation.DeviceInformationActivity
import com.torbenix.module_user.ui.voicemanage.dueroshotel.DuerosHotelActivity
import com.torbenix.module_user.ui.voicemanage.voicehome.VoiceHomeActivity
import com.yzq.zxinglibrary.android.CaptureActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Voice assistants: homes per assistant, DuerOS hotel rooms, KuQi panels bound by QR code. */
@RunWith(RobolectricTestRunner::class)
class VoiceTest {
    @Before
    fun cloud() { Cloud.server }

    @After
    fun tearDown() = Screens.reset()

    @Test
    fun assistantGetsTheHomesTickedForIt() {
        UserHost.login("13700000041")
        UserHost.addHome("Living")
        val office = UserHost.addHome("Office")
        val manage = Robolectric.buildActivity(VoiceManageActivity::class.java).setup().get()
        manage.findViewById<View>(R.id.rl_rokid_config).performClick()
        val voice = Screens.next(manage) as VoiceHomeActivity
        val rows = voice.findViewById<RecyclerView>(R.id.rv_voice_home)
        assertTrue(Screens.await { rows.adapter!!.itemCount == 2 })
        assertTrue(Screens.texts(voice).containsAll(listOf("Rokid", "Living", "Office")))
        UserHost.tapRow(rows, 1)
        voice.findViewById<View>(R.id.tv_right).performClick()
        assertTrue(Screens.await { voice.isFinishing })
        val flags = Cloud.server.table("speakers").values.filter { it.get("appUserId").asString == "13700000041" }
            .associate { it.get("homeId").asString to it.get("isRokid").asInt }
        assertEquals(1, flags[office])
        assertEquals(1, flags.values.sum())
    }

    @Test
    fun duerosHotelRoomAddedFromScanAndEdited() {
        UserHost.login("13700000042")
        val home = UserHost.addHome("Hotel")
        val hotel = Robolectric.buildActivity(DuerosHotelActivity::class.java).setup().get()
        hotel.findViewById<View>(R.id.tv_right).performClick()
        Screens.idle(200)
        var dialog = UserHost.dialog(hotel)
        assertTrue(Screens.await { dialog.findViewById<Spinner>(R.id.sp_home).adapter?.count == 1 })
        dialog.findViewById<View>(R.id.tv_positive).performClick()
        assertEquals("请扫码或者输入小度ID", ShadowToast.getTextOfLatestToast())
        dialog.findViewById<View>(R.id.iv_scan_duerox).performClick()
        val scan = shadowOf(hotel).nextStartedActivityForResult
        assertEquals(CaptureActivity::class.java.name, scan.intent.component!!.className)
        shadowOf(hotel).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra("codedContent", "CUID-42"))
        assertEquals("CUID-42", dialog.findViewById<EditText>(R.id.et_duerox_id).text.toString())
        dialog.findViewById<EditText>(R.id.et_room_number).setText("302")
        dialog.findViewById<View>(R.id.tv_positive).performClick()
        assertEquals("请输入酒店ID", ShadowToast.getTextOfLatestToast())
        dialog.findViewById<EditText>(R.id.et_hotel_id).setText("H1")
        dialog.findViewById<View>(R.id.tv_positive).performClick()
        val rows = hotel.findViewById<RecyclerView>(R.id.rv_hotel_assistant)
        assertTrue(Screens.await { Screens.texts(hotel).contains("H1(302)") })
        val kept = Cloud.server.table("dueros").values.single { it.get("userId").asString == "13700000042" }
        assertEquals("CUID-42", kept.get("cuid").asString)
        assertEquals(home, kept.get("homeId").asString)

        var row: View = rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.tv_hotel_and_room)
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
        Screens.idle(200)
        dialog = UserHost.dialog(hotel)
        assertEquals("302", dialog.findViewById<EditText>(R.id.et_room_number).text.toString())
        dialog.findViewById<EditText>(R.id.et_room_number).setText("303")
        dialog.findViewById<View>(R.id.tv_positive).performClick()
        assertTrue(Screens.await { Screens.texts(hotel).contains("H1(303)") })
        assertEquals("303", kept.get("roomNumber").asString)
    }

    /** Scans a KuQi panel's code ("<appKey>_<sn>" in hex) on the list screen; returns the screen it opened for result. */
    private fun scan(cool: CoolFlagActivity, content: String): org.robolectric.shadows.ShadowActivity.IntentForResult {
        cool.findViewById<View>(R.id.iv_right).performClick()
        if (shadowOf(cool).lastRequestedPermission != null) Screens.answerPermissions(cool, allow = true)
        val capture = shadowOf(cool).nextStartedActivityForResult
        assertEquals(CaptureActivity::class.java.name, capture.intent.component!!.className)
        val hex = content.toByteArray().joinToString("") { "%02X".format(it) }
        shadowOf(cool).receiveResult(capture.intent, Activity.RESULT_OK, Intent().putExtra("codedContent", hex))
        return shadowOf(cool).nextStartedActivityForResult
    }

    @Test
    fun kuqiPanelScannedNamedAndBoundToChosenHome() {
        UserHost.login("13700000043")
        val home = UserHost.addHome("KQ home")
        val cool = Robolectric.buildActivity(CoolFlagActivity::class.java).setup().get()
        assertTrue(Screens.await { cool.findViewById<TextView>(R.id.tv_show).visibility == View.VISIBLE })
        val opened = scan(cool, "KQKEY_SN43")
        val info = Robolectric.buildActivity(DeviceInformationActivity::class.java, opened.intent).setup().get()
        Screens.idle(500)
        assertTrue(Screens.texts(info).contains("SN43"))
        info.findViewById<View>(R.id.tv_start).performClick()
        val choiceIntent = shadowOf(info).nextStartedActivityForResult
        val choice = Robolectric.buildActivity(CoolFlagChoiceActivity::class.java, choiceIntent.intent).setup().get()
        val homes = choice.findViewById<RecyclerView>(R.id.rv_recycle)
        assertTrue(Screens.await { homes.adapter!!.itemCount == 1 })
        UserHost.tapRow(homes, 0)
        choice.findViewById<View>(R.id.tv_start).performClick()
        assertTrue(Screens.await { choice.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(choice).resultCode)
        shadowOf(info).receiveResult(choiceIntent.intent, Activity.RESULT_OK, null)
        assertTrue(info.isFinishing)
        shadowOf(cool).receiveResult(opened.intent, shadowOf(info).resultCode, null)
        assertTrue(Screens.await { Screens.texts(cool).contains("酷旗语音面板") })
        val panel = Cloud.server.table("kuqi").values.single { it.get("kqSn").asString == "SN43" }
        assertEquals("KQKEY", panel.get("kqAppKey").asString)
        assertTrue(panel.get("homeId").asString.contains(home))

        // The same panel again: the serial check refuses it and the list screen says it is bound.
        val again = scan(cool, "KQKEY_SN43")
        val refused = Robolectric.buildActivity(DeviceInformationActivity::class.java, again.intent).setup().get()
        assertTrue(Screens.await { refused.isFinishing })
        shadowOf(cool).receiveResult(again.intent, shadowOf(refused).resultCode, null)
        Screens.idle(200)
        assertEquals("该设备已被绑定", UserHost.dialog(cool).findViewById<TextView>(R.id.tv_dialog_content).text.toString())
    }
}
