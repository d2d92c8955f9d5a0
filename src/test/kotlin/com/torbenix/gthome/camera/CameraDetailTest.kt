package com.torbenix.gthome.camera

import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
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
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.flow.first

/** A camera's details from the list's "more": its settings, rename, delete, alarm sound and alarm list. */
@RunWith(RobolectricTestRunner::class)
class CameraDetailTest {
    @After
    fun tearDown() = Screens.reset()

    private fun detail(phone: String, device: EZOpenSDK.Device): CameraDetailActivity {
        val list = CameraHost.list(phone, device to 0)
        return CameraHost.tapRow(list, 0, R.id.iv_more) as CameraDetailActivity
    }

    private fun cloud(serial: String) = Cloud.server.table("ezDevices")[serial]!!
    private fun state(serial: String) = CameraHost.io { CameraHost.db.ezCameraStateDao().getCameraState(serial).first() }
    private fun text(a: android.app.Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    private fun positive(a: FragmentActivity, tag: String, input: String? = null) {
        val dialog = a.supportFragmentManager.findFragmentByTag(tag)!!
        input?.let { dialog.requireView().findViewById<EditText>(R.id.et_dialog_content).setText(it) }
        dialog.requireView().findViewById<View>(R.id.tv_positive).performClick()
    }

    /** A finger tap on the list's row (the adapter hears taps through the list's gesture detector). */
    private fun tap(rv: androidx.recyclerview.widget.RecyclerView, row: Int) {
        Screens.idle(100)
        val child = rv.getChildAt(row)
        val x = child.left + child.width / 2f; val y = child.top + child.height / 2f
        val t = android.os.SystemClock.uptimeMillis()
        for (action in listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP))
            rv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, action, x, y, 0))
        Screens.idle(400)
    }

    @Test
    fun detailShowsStateThenRenamesSwitchesAndDeletes() {
        val serial = "C10000121"
        val device = EZOpenSDK.Device(serial).apply { defence = 1; storages.add(EZStorageStatus(0, 0)) }
        val detail = detail("13900000121", device)
        cloud(serial).addProperty("fulldayStatus", 1); cloud(serial).addProperty("alarmSoundMode", 1)
        assertEquals(serial, text(detail, R.id.tv_serial))
        assertEquals("Cam $serial", text(detail, R.id.tv_device_name))
        assertTrue(Screens.await { text(detail, R.id.tv_sd_storage_status) == "正常" })
        assertTrue(detail.findViewById<CompoundButton>(R.id.sb_defence_status).isChecked)
        assertTrue(detail.findViewById<View>(R.id.rl_sound_set).isShown)
        Screens.show(detail)

        detail.findViewById<View>(R.id.rl_set_name).performClick()
        Screens.idle(100)
        positive(detail, "modifyname", "Garden")
        assertTrue(Screens.await { ShadowToast.getTextOfLatestToast() == "修改成功" })
        assertEquals("Garden", text(detail, R.id.tv_device_name))
        assertEquals("Garden", cloud(serial).get("deviceName").asString)
        assertEquals("Garden", CameraHost.io { CameraHost.db.ezvizCamera().getCamera(serial) }.channelName)

        detail.findViewById<CompoundButton>(R.id.sb_fullday).isChecked = true
        assertTrue(Screens.await { cloud(serial).get("fulldayStatus").asInt == 1 && state(serial).fullday == 1 })
        detail.findViewById<CompoundButton>(R.id.sb_mobile_tracking).isChecked = true
        assertTrue(Screens.await { cloud(serial).get("mobileStatus").asInt == 1 && state(serial).mobileStatus == 1 })
        detail.findViewById<CompoundButton>(R.id.sb_defence_status).isChecked = false
        assertTrue(Screens.await { cloud(serial).get("defence").asInt == 0 && state(serial).defence == 0 })
        assertFalse(detail.findViewById<View>(R.id.rl_sound_set).isShown)

        detail.findViewById<View>(R.id.tv_delete).performClick()
        Screens.idle(100)
        positive(detail, "delete")
        assertTrue(Screens.await { detail.isFinishing })
        assertNull(Cloud.server.table("ezDevices")[serial])
        assertTrue(CameraHost.io { CameraHost.db.ezvizCamera().getAll() }.none { it.deviceSerial == serial })
    }

    @Test
    fun alarmSoundChosenAndSaved() {
        val serial = "C10000122"
        val detail = detail("13900000122", EZOpenSDK.Device(serial).apply { defence = 1 })
        assertTrue(Screens.await { detail.findViewById<View>(R.id.rl_sound_set).isShown && text(detail, R.id.tv_alarm_sound) == "提示音" })
        detail.findViewById<View>(R.id.rl_sound_set).performClick()
        val sound = Screens.next(detail) as AlarmSoundActivity
        assertTrue(sound.findViewById<View>(R.id.rl_alarm_short).isSelected)
        sound.findViewById<View>(R.id.rl_alarm_none).performClick()
        assertTrue(sound.findViewById<View>(R.id.rl_alarm_none).isSelected)
        assertFalse(sound.findViewById<View>(R.id.rl_alarm_short).isSelected)
        assertTrue(sound.findViewById<View>(R.id.tv_right).isShown)
        assertEquals("保存", text(sound, R.id.tv_right))
        sound.findViewById<View>(R.id.tv_right).performClick()
        assertTrue(Screens.await { sound.isFinishing })
        assertEquals(2, cloud(serial).get("alarmSoundMode").asInt)
        assertTrue(Screens.await { text(detail, R.id.tv_alarm_sound) == "静音" })
    }

    @Test
    fun alarmListOpensPlaybackMarksReadAndDeletes() {
        val serial = "C10000123"
        val fmt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        val hourAgo = Calendar.getInstance().apply { add(Calendar.HOUR_OF_DAY, -1) }
        val device = EZOpenSDK.Device(serial)
        device.alarms.add(EZAlarmInfo("A1", serial, "Cam $serial", 10002, fmt.format(hourAgo.time), "http://pic/a1").apply { preTime = 5; delayTime = 10 })
        device.alarms.add(EZAlarmInfo("A2", serial, "Cam $serial", 10000, fmt.format(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -2) }.time), "http://pic/a2"))
        val detail = detail("13900000123", device)
        detail.findViewById<View>(R.id.rl_alarm_list).performClick()
        val alarms = Screens.next(detail) as AlarmListActivity
        assertTrue(Screens.await { "移动侦测告警" in Screens.texts(alarms) && "人体感应事件" in Screens.texts(alarms) })
        Screens.show(alarms)

        val rv = alarms.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_alarm)
        tap(rv, 0)
        val playback = shadowOf(alarms).nextStartedActivity
        assertEquals(PlaybackActivity::class.java.name, playback.component!!.className)
        assertEquals(fmt.parse(fmt.format(hourAgo.time))!!.time - 5000, playback.getLongExtra("start", 0))
        assertTrue(Screens.await { ShadowToast.getTextOfLatestToast() == "操作成功" })
        assertEquals(1, device.alarms.first { it.alarmId == "A1" }.isRead)

        assertEquals("编辑", text(alarms, R.id.tv_right))
        alarms.findViewById<View>(R.id.tv_right).performClick()
        assertTrue(alarms.findViewById<View>(R.id.ll_bottom_btns).isShown)
        tap(rv, 1)
        assertEquals("删除", text(alarms, R.id.tv_btn1))
        alarms.findViewById<View>(R.id.tv_btn1).performClick()
        assertTrue(Screens.await { ShadowToast.getTextOfLatestToast() == "删除成功" })
        assertEquals(listOf("A1"), device.alarms.map { it.alarmId })
        assertTrue(Screens.await { "人体感应事件" !in Screens.texts(alarms) })
    }
}
