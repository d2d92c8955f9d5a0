/*
 * Drives the camera detail screen that a list row's more icon opens, and checks that each change
 * reaches both the Cloud server's ezDevices table and the Room tables. The detail helper signs in
 * a phone number, puts one camera on the list and taps that row's more icon. The positive helper
 * confirms a dialog fragment found by its tag, and can type into the dialog first. The three tests
 * cover the settings switches with rename and delete, the alarm sound choice through
 * AlarmSoundActivity, and the alarm list with playback, read marking and deletion.
 */
package com.torbenix.gthome.camera

import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.torbenix.gthome.host.Cloud
import com.torbenix.gthome.host.Screens
import com.torbenix.module_ezviz.R
import com.torbenix.module_ezviz.ui.alarmlist.AlarmListActivity
import com.torbenix.module_ezviz.ui.alarmsound.AlarmSoundActivity
import com.torbenix.module_ezviz.ui.cameradetail.CameraDetailActivity
import com.torbenix.module_ezviz.ui.playback.PlaybackActivity
import com.videogo.openapi.EZOpenSDK
import com.videogo.openapi.bean.EZAlarmInfo
import com.videogo.openapi.bean.EZStorageStatus
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A camera's details from the list's "more": its settings, rename, delete, alarm sound and alarm list. */
@RunWith(RobolectricTestRunner::class)
class CameraDetailTest {
    /**
     * JUnit runs this after every test, including one that fails, so Screens.reset always follows
     * the screens a test opened.
     */
    @After
    fun tearDown() = Screens.reset()

    /**
     * The camera goes on the list with encrypt 0, so no verify code is asked for. Row 0's more
     * icon opens the detail, and the cast fails the test if a different screen starts.
     */
    private fun detail(phone: String, device: EZOpenSDK.Device) =
        tapRow(cameraList(phone, device to 0), 0, R.id.iv_more) as CameraDetailActivity

    /**
     * The !! throws when the serial is absent, so after the delete the test reads the table itself
     * instead of calling this.
     */
    private fun cloud(serial: String) = Cloud.server.table("ezDevices")[serial]!!
    /**
     * Only the first emission of the camera-state flow is taken, so each call is a fresh snapshot
     * that Screens.await can poll until the expected value appears.
     */
    private fun state(serial: String) = io { ezDb.ezCameraStateDao().getCameraState(serial).first() }
    private fun switch(a: CameraDetailActivity, id: Int) = a.findViewById<CompoundButton>(id)
    /**
     * The 100 ms idle lets the dialog fragment attach and build its view. The !! fails the test if
     * no fragment carries the tag. When input is given, it replaces the dialog's text before the
     * positive button is clicked.
     */
    private fun positive(a: FragmentActivity, tag: String, input: String? = null) {
        Screens.idle(100)
        val dialog = a.supportFragmentManager.findFragmentByTag(tag)!!.requireView()
        input?.let { dialog.findViewById<EditText>(R.id.et_dialog_content).setText(it) }
        dialog.findViewById<View>(R.id.tv_positive).performClick()
    }

    @Test
    fun detailShowsStateThenRenamesSwitchesAndDeletes() {
        val serial = "C10000121"
        // defence = 1 makes the defence switch start on and the sound row visible. The single
        // storage status gives the card row a state to show.
        val detail = detail("13600000121", EZOpenSDK.Device(serial).apply { defence = 1; storages.add(EZStorageStatus(0, 0)) })
        assertEquals(serial, text(detail, R.id.tv_serial))
        assertEquals("Cam $serial", text(detail, R.id.tv_device_name))
        // The card state arrives after the screen has opened, so it is polled rather than read
        // once. 正常 is the normal state.
        assertTrue(Screens.await { text(detail, R.id.tv_sd_storage_status) == "正常" })
        assertTrue(switch(detail, R.id.sb_defence_status).isChecked)
        assertTrue(shown(detail, R.id.rl_sound_set))

        // The rename dialog carries the tag modifyname. The new name is checked in three places:
        // the view, the cloud's deviceName and Room's channelName.
        click(detail, R.id.rl_set_name)
        positive(detail, "modifyname", "Garden")
        assertTrue(Screens.await { ShadowToast.getTextOfLatestToast() == "修改成功" })
        assertEquals("Garden", text(detail, R.id.tv_device_name))
        assertEquals("Garden", cloud(serial).get("deviceName").asString)
        assertEquals("Garden", io { ezDb.ezvizCamera().getCamera(serial) }.channelName)

        // Setting isChecked fires the switch's change listener just as a tap would. Each await
        // therefore waits for the value in both the cloud record and the Room state row.
        switch(detail, R.id.sb_fullday).isChecked = true
        assertTrue(Screens.await { cloud(serial).get("fulldayStatus").asInt == 1 && state(serial).fullday == 1 })
        switch(detail, R.id.sb_mobile_tracking).isChecked = true
        assertTrue(Screens.await { cloud(serial).get("mobileStatus").asInt == 1 && state(serial).mobileStatus == 1 })
        switch(detail, R.id.sb_defence_status).isChecked = false
        assertTrue(Screens.await { cloud(serial).get("defence").asInt == 0 && state(serial).defence == 0 })
        // The screen draws each stored state as Room hands it on, the one written before this last.
        assertTrue(Screens.await { !shown(detail, R.id.rl_sound_set) })

        // Confirming the dialog tagged delete finishes the screen, and the serial disappears from
        // the cloud table and from every Room camera row.
        click(detail, R.id.tv_delete)
        positive(detail, "delete")
        assertTrue(Screens.await { detail.isFinishing })
        assertNull(Cloud.server.table("ezDevices")[serial])
        assertTrue(io { ezDb.ezvizCamera().getAll() }.none { it.deviceSerial == serial })
    }

    @Test
    fun alarmSoundChosenAndSaved() {
        val serial = "C10000122"
        // Same setup as the first test, so the sound row is present once the loads finish.
        val detail = detail("13600000122", EZOpenSDK.Device(serial).apply { defence = 1; storages.add(EZStorageStatus(0, 0)) })
        // The screen's loads write the camera's state one after another, the storage state last: all are done first.
        assertTrue(Screens.await { shown(detail, R.id.rl_sound_set) && text(detail, R.id.tv_alarm_sound) == "提示音" && text(detail, R.id.tv_sd_storage_status) == "正常" })
        click(detail, R.id.rl_sound_set)
        val sound = Screens.next(detail) as AlarmSoundActivity
        // cloudCamera stores alarmSoundMode 0, which the sound screen shows as the short-prompt
        // row being selected.
        assertTrue(sound.findViewById<View>(R.id.rl_alarm_short).isSelected)
        // Selecting none moves the selection away from the short row and reveals the save button
        // in the title bar.
        click(sound, R.id.rl_alarm_none)
        assertTrue(sound.findViewById<View>(R.id.rl_alarm_none).isSelected)
        assertFalse(sound.findViewById<View>(R.id.rl_alarm_short).isSelected)
        assertTrue(shown(sound, R.id.tv_right))
        assertEquals("保存", text(sound, R.id.tv_right))
        click(sound, R.id.tv_right)
        assertTrue(Screens.await { sound.isFinishing })
        // Choosing none is stored in the cloud as mode 2.
        assertEquals(2, cloud(serial).get("alarmSoundMode").asInt)
        // The detail screen's label is given up to 10 s to follow the cloud change to the mute
        // label.
        assertTrue(Screens.await(10000) { text(detail, R.id.tv_alarm_sound) == "静音" })
    }

    @Test
    fun alarmListOpensPlaybackMarksReadAndDeletes() {
        val serial = "C10000123"
        // Locale.US keeps the formatted digits ASCII, in the same pattern that the expected
        // playback start is parsed with below.
        val fmt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        val hourAgo = fmt.format(Calendar.getInstance().apply { add(Calendar.HOUR_OF_DAY, -1) }.time)
        val twoDaysAgo = fmt.format(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -2) }.time)
        val device = EZOpenSDK.Device(serial)
        // A1 (type 10002) is an hour old and has preTime 5, so its playback starts 5 s before the
        // alarm time. A2 (type 10000) is two days old.
        device.alarms.add(EZAlarmInfo("A1", serial, "Cam $serial", 10002, hourAgo, "http://pic/a1").apply { preTime = 5; delayTime = 10 })
        device.alarms.add(EZAlarmInfo("A2", serial, "Cam $serial", 10000, twoDaysAgo, "http://pic/a2"))
        val detail = detail("13600000123", device)
        click(detail, R.id.rl_alarm_list)
        val alarms = Screens.next(detail) as AlarmListActivity
        // Both alarms must be listed. Deleting A2 later removes 人体感应事件, which ties that label to
        // type 10000 and 移动侦测告警 to A1.
        assertTrue(Screens.await { Screens.texts(alarms).containsAll(listOf("移动侦测告警", "人体感应事件")) })

        val rv = alarms.findViewById<RecyclerView>(R.id.rv_alarm)
        tap(rv, 0)
        // Robolectric's record of the started intent is read here rather than Screens.next,
        // because the test checks the intent's extras.
        val playback = shadowOf(alarms).nextStartedActivity
        assertEquals(PlaybackActivity::class.java.name, playback.component!!.className)
        // Worked example: an alarm at time T ms gives a start extra of T − 5 × 1000, because
        // preTime is 5 seconds.
        assertEquals(fmt.parse(hourAgo)!!.time - 5000, playback.getLongExtra("start", 0))
        assertTrue(Screens.await { ShadowToast.getTextOfLatestToast() == "操作成功" })
        // Opening the alarm also marks A1 read on the device, which shows the 操作成功 toast.
        assertEquals(1, device.alarms.first { it.alarmId == "A1" }.isRead)

        assertEquals("编辑", text(alarms, R.id.tv_right))
        // Edit mode shows the bottom buttons. Tapping row 1 then selects A2 for deletion.
        click(alarms, R.id.tv_right)
        assertTrue(shown(alarms, R.id.ll_bottom_btns))
        tap(rv, 1)
        assertEquals("删除", text(alarms, R.id.tv_btn1))
        click(alarms, R.id.tv_btn1)
        assertTrue(Screens.await { ShadowToast.getTextOfLatestToast() == "删除成功" })
        // Only A1 remains on the device, and the list stops showing A2's label.
        assertEquals(listOf("A1"), device.alarms.map { it.alarmId })
        assertTrue(Screens.await { "人体感应事件" !in Screens.texts(alarms) })
    }
}
