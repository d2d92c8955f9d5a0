/*
 * Robolectric tests for the voice-assistant screens: ticking homes for an assistant, adding and
 * editing DuerOS hotel rooms, and binding KuQi panels by scanned code. Robolectric does not run
 * activities started by another activity. So each screen that a tap opens is built from the
 * captured intent, and its result is passed back by hand with receiveResult, innermost screen
 * first. Every check is made on screen texts, toasts and dialogs, and on the records the server
 * keeps in its speakers, dueros and kuqi tables. Polling through Screens.await and Screens.idle
 * covers the asynchronous loads and saves.
 */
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
import com.torbenix.module_user.ui.voicemanage.coolflag.edit.CoolFlagEditActivity
import com.torbenix.module_user.ui.voicemanage.coolflag.choice.CoolFlagChoiceRVAdapter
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
import org.robolectric.shadows.ShadowActivity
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
        // This entry opens the home list for the Rokid assistant, and its name appears among the
        // screen's texts.
        manage.findViewById<View>(R.id.rl_rokid_config).performClick()
        val voice = Screens.next(manage) as VoiceHomeActivity
        val rows = voice.findViewById<RecyclerView>(R.id.rv_voice_home)
        // The two rows are the two homes added above. They load asynchronously.
        assertTrue(Screens.await { rows.adapter!!.itemCount == 2 })
        assertTrue(Screens.texts(voice).containsAll(listOf("Rokid", "Office")))
        // Row 1 is the Office home, the second one added. This tap ticks it, and tv_right saves
        // the choice and closes the screen.
        UserHost.tapRow(rows, 1)
        voice.findViewById<View>(R.id.tv_right).performClick()
        assertTrue(Screens.await { voice.isFinishing })
        // Each speaker record maps a home to its isRokid flag. A sum of 1 with Office at 1 means
        // only the ticked home was switched on.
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
        // The add dialog is a fragment that must be shown before it is looked up. Its home spinner
        // then fills asynchronously, with one entry for the one home.
        Screens.idle(200)
        var dialog = UserHost.dialog(hotel)
        assertTrue(Screens.await { dialog.findViewById<Spinner>(R.id.sp_home).adapter?.count == 1 })
        dialog.findViewById<View>(R.id.tv_positive).performClick()
        // Confirming with no DuerOS id is refused on the dialog itself.
        assertEquals("请扫码或者输入小度ID", ShadowToast.getTextOfLatestToast())
        dialog.findViewById<View>(R.id.iv_scan_duerox).performClick()
        // The scan icon starts the capture screen for a result. The scanned text returned in
        // codedContent lands in the id field.
        val scan = shadowOf(hotel).nextStartedActivityForResult
        assertEquals(CaptureActivity::class.java.name, scan.intent.component!!.className)
        shadowOf(hotel).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra("codedContent", "CUID-42"))
        assertEquals("CUID-42", dialog.findViewById<EditText>(R.id.et_duerox_id).text.toString())
        dialog.findViewById<EditText>(R.id.et_room_number).setText("302")
        dialog.findViewById<EditText>(R.id.et_hotel_id).setText("H1")
        dialog.findViewById<View>(R.id.tv_positive).performClick()
        // Each room is listed as hotel id followed by the room number in brackets, so "H1(302)".
        assertTrue(Screens.await { Screens.texts(hotel).contains("H1(302)") })
        val kept = Cloud.server.table("dueros").values.single { it.get("userId").asString == "13700000042" }
        assertEquals("CUID-42", kept.get("cuid").asString)
        assertEquals(home, kept.get("homeId").asString)

        // clickText climbs from the row's text to its nearest clickable parent. That opens the
        // same dialog, filled from the stored room.
        UserHost.clickText(hotel.findViewById(R.id.rv_hotel_assistant), "H1(302)")
        Screens.idle(200)
        dialog = UserHost.dialog(hotel)
        assertTrue(Screens.await { dialog.findViewById<Spinner>(R.id.sp_home).adapter?.count == 1 })
        assertEquals("302", dialog.findViewById<EditText>(R.id.et_room_number).text.toString())
        dialog.findViewById<EditText>(R.id.et_room_number).setText("303")
        dialog.findViewById<View>(R.id.tv_positive).performClick()
        assertTrue(Screens.await { Screens.texts(hotel).contains("H1(303)") })
        // kept was read before the edit, so this check relies on the server changing the same
        // record rather than replacing it.
        assertEquals("303", kept.get("roomNumber").asString)
    }

    @Test
    fun duerosHotelRoomNeedsAHome() {
        UserHost.login("13700000044")
        val hotel = Robolectric.buildActivity(DuerosHotelActivity::class.java).setup().get()
        hotel.findViewById<View>(R.id.tv_right).performClick()
        Screens.idle(500)
        val dialog = UserHost.dialog(hotel)
        // The spinner's adapter may be missing when there is no home, which is why null counts as
        // 0.
        assertEquals(0, dialog.findViewById<Spinner>(R.id.sp_home).adapter?.count ?: 0)
        dialog.findViewById<EditText>(R.id.et_duerox_id).setText("CUID-44")
        dialog.findViewById<EditText>(R.id.et_room_number).setText("302")
        dialog.findViewById<EditText>(R.id.et_hotel_id).setText("H1")
        dialog.findViewById<View>(R.id.tv_positive).performClick()
        // The check runs before anything is sent, so no record is made for this user.
        assertEquals("请选择家庭", ShadowToast.getTextOfLatestToast())
        assertTrue(Cloud.server.table("dueros").values.none { it.get("userId").asString == "13700000044" })
    }

    /** Scans a KuQi panel's code ("<appKey>_<sn>" in hex); returns the screen the list opened for result. */
    private fun scan(cool: CoolFlagActivity, content: String): ShadowActivity.IntentForResult {
        cool.findViewById<View>(R.id.iv_right).performClick()
        // A permission request is answered only when one was made, since a later scan may find it
        // already granted.
        if (shadowOf(cool).lastRequestedPermission != null) Screens.answerPermissions(cool, allow = true)
        val capture = shadowOf(cool).nextStartedActivityForResult
        // Each byte becomes two uppercase hex digits; for example, "K" is 0x4B and becomes "4B".
        val hex = content.toByteArray().joinToString("") { "%02X".format(it) }
        shadowOf(cool).receiveResult(capture.intent, Activity.RESULT_OK, Intent().putExtra("codedContent", hex))
        // Once the code is read, the list opens the device information screen for a result. The
        // caller builds that screen from this intent.
        return shadowOf(cool).nextStartedActivityForResult
    }

    @Test
    fun kuqiPanelScannedNamedAndBoundToChosenHome() {
        UserHost.login("13700000043")
        val home = UserHost.addHome("KQ home")
        val cool = Robolectric.buildActivity(CoolFlagActivity::class.java).setup().get()
        // The empty-list view is visible once the still-empty panel list has loaded.
        assertTrue(Screens.await { cool.findViewById<TextView>(R.id.tv_show).visibility == View.VISIBLE })
        val opened = scan(cool, "KQKEY_SN43")
        val info = Robolectric.buildActivity(DeviceInformationActivity::class.java, opened.intent).setup().get()
        // SN43 is the serial, the part of the code after the underscore.
        assertTrue(Screens.await { Screens.texts(info).contains("SN43") })
        info.findViewById<View>(R.id.tv_start).performClick()
        val choiceIntent = shadowOf(info).nextStartedActivityForResult
        val choice = Robolectric.buildActivity(CoolFlagChoiceActivity::class.java, choiceIntent.intent).setup().get()
        val homes = choice.findViewById<RecyclerView>(R.id.rv_recycle)
        assertTrue(Screens.await { homes.adapter!!.itemCount == 1 })
        UserHost.tapRow(homes, 0)
        choice.findViewById<View>(R.id.tv_start).performClick()
        assertTrue(Screens.await { choice.isFinishing })
        // Results travel back innermost first: the choice screen's result goes to the information
        // screen, and that screen's result goes to the list.
        shadowOf(info).receiveResult(choiceIntent.intent, shadowOf(choice).resultCode, null)
        shadowOf(cool).receiveResult(opened.intent, shadowOf(info).resultCode, null)
        val list = cool.findViewById<RecyclerView>(R.id.tv_recycle)
        assertTrue(Screens.await { list.findViewHolderForAdapterPosition(0) != null })
        val panel = Cloud.server.table("kuqi").values.single { it.get("kqSn").asString == "SN43" }
        // The panel's homeId can hold several home ids, so membership is checked rather than
        // equality.
        assertTrue(panel.get("kqAppKey").asString == "KQKEY" && panel.get("homeId").asString.contains(home))
        fun row() = list.findViewHolderForAdapterPosition(0)!!.itemView
        // Any new toast after the sync tap counts, whatever its text.
        val toasts = ShadowToast.shownToastCount()
        row().findViewById<View>(R.id.ll_synchronization).performClick()
        assertTrue(Screens.await { ShadowToast.shownToastCount() > toasts })
        row().findViewById<View>(R.id.tv_name).performClick()
        Screens.idle(100)
        UserHost.dialog(cool).findViewById<EditText>(R.id.et_dialog_content).setText("客厅面板")
        UserHost.dialog(cool).findViewById<View>(R.id.tv_positive).performClick()
        assertTrue(Screens.await { panel.get("name").asString == "客厅面板" })
        // Editing its homes: a home added since, ticked on the edit screen, saved.
        val other = UserHost.addHome("KQ other")
        row().findViewById<View>(R.id.ll_edit).performClick()
        val edit = Robolectric.buildActivity(CoolFlagEditActivity::class.java, shadowOf(cool).nextStartedActivityForResult.intent).setup().get()
        val editHomes = edit.findViewById<RecyclerView>(R.id.rv_recycle)
        assertTrue(Screens.await { editHomes.adapter!!.itemCount == 2 })
        // The row is found by home id, because the order of the edit list is not assumed.
        UserHost.tapRow(editHomes, (editHomes.adapter as CoolFlagChoiceRVAdapter).getItems().indexOfFirst { it.o.id == other })
        edit.findViewById<View>(R.id.tv_right).performClick()
        assertTrue(Screens.await { edit.isFinishing })
        // After saving, the panel belongs to both the home it was bound to first and the one
        // ticked here.
        assertTrue(panel.get("homeId").asString.let { it.contains(home) && it.contains(other) })

        // The same panel again: the serial check refuses it and the list screen says it is bound.
        val again = scan(cool, "KQKEY_SN43")
        val refused = Robolectric.buildActivity(DeviceInformationActivity::class.java, again.intent).setup().get()
        // The information screen refuses a serial that is already bound by closing at once. Its
        // result code makes the list show the already-bound dialog.
        assertTrue(Screens.await { refused.isFinishing })
        shadowOf(cool).receiveResult(again.intent, shadowOf(refused).resultCode, null)
        Screens.idle(200)
        assertEquals("该设备已被绑定", UserHost.dialog(cool).findViewById<TextView>(R.id.tv_dialog_content).text.toString())
        UserHost.dialog(cool).findViewById<View>(R.id.tv_positive).performClick()
        // Unbinding: the row's swipe menu, then confirm.
        UserHost.clickText(row(), "删除")
        Screens.idle(100)
        UserHost.dialog(cool).findViewById<View>(R.id.tv_positive).performClick()
        // The empty-list view returning shows the only panel is gone from the list.
        assertTrue(Screens.await { cool.findViewById<TextView>(R.id.tv_show).visibility == View.VISIBLE })
        assertTrue(Cloud.server.table("kuqi").values.none { it.get("kqSn").asString == "SN43" })
    }
}
