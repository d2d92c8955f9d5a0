package com.torbenix.gthome.camera

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.torbenix.gthome.host.Screens
import com.torbenix.module_ezviz.R
import com.torbenix.module_ezviz.ui.playback.PlaybackActivity
import com.videogo.openapi.EZOpenSDK
import com.videogo.openapi.bean.EZDeviceRecordFile
import com.videogo.openapi.bean.EZStorageStatus
import org.robolectric.shadows.ShadowDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Calendar

/** Playback of the camera's card recordings by day, from the live video screen. */
@RunWith(RobolectricTestRunner::class)
class PlaybackTest {
    @After
    fun tearDown() = Screens.reset()

    private fun yesterdayAt10(seconds: Int) = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_YEAR, -1); set(Calendar.HOUR_OF_DAY, 10); set(Calendar.MINUTE, 0); set(Calendar.SECOND, seconds); set(Calendar.MILLISECOND, 0)
    }

    private fun playback(phone: String, device: EZOpenSDK.Device): PlaybackActivity {
        device.deviceRecords.add(EZDeviceRecordFile(yesterdayAt10(0), yesterdayAt10(20)))
        val video = CameraHost.tapRow(CameraHost.list(phone, device to 0), 0)
        video.findViewById<View>(R.id.iv_playback).performClick()
        return Screens.next(video) as PlaybackActivity
    }

    @Test
    fun previousDayPlaysItsRecordingToTheEnd() {
        val playback = playback("13900000131", EZOpenSDK.Device("C10000131"))
        assertTrue(Screens.await { playback.findViewById<View>(R.id.tv_no_record).isShown })   // nothing recorded today
        playback.findViewById<View>(R.id.iv_previous).performClick()
        assertEquals(SimpleDateFormat("yyyy年MM月dd日").format(yesterdayAt10(0).time), playback.findViewById<TextView>(R.id.tv_data).text.toString())
        assertTrue(Screens.await { playback.findViewById<View>(R.id.iv_play_stop).isSelected })
        assertFalse(playback.findViewById<View>(R.id.ll_loading).isShown)
        assertTrue(playback.findViewById<View>(R.id.iv_next).isEnabled)
        Screens.show(playback)
        Screens.idle(21_000)
        assertTrue(playback.findViewById<View>(R.id.tv_finish).isShown)
        assertFalse(playback.findViewById<View>(R.id.iv_play_stop).isSelected)
    }

    @Test
    fun encryptedCameraAsksForItsCodeFromTheStorageRowThenPlays() {
        val device = EZOpenSDK.Device("C10000132").apply { verifyCode = "ABCDEF"; storages.add(EZStorageStatus(0, 0)) }
        device.deviceRecords.add(EZDeviceRecordFile(yesterdayAt10(0), yesterdayAt10(20)))
        val detail = CameraHost.tapRow(CameraHost.list("13900000132", device to 1), 0, R.id.iv_more)
        assertTrue(Screens.await { detail.findViewById<TextView>(R.id.tv_sd_storage_status).text == "正常" })
        detail.findViewById<View>(R.id.rl_sd_storage).performClick()
        val playback = Screens.next(detail) as PlaybackActivity
        playback.findViewById<View>(R.id.iv_previous).performClick()
        assertTrue(Screens.await { ShadowToast.getTextOfLatestToast() == "The stream is encrypted: a verify code is needed" })
        assertFalse(playback.findViewById<View>(R.id.iv_play_stop).isSelected)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        fun edit(v: View): EditText? = v as? EditText ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { edit(g.getChildAt(it)) } }
        edit(dialog.window!!.decorView)!!.setText("ABCDEF")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(Screens.await { playback.findViewById<View>(R.id.iv_play_stop).isSelected })
    }
}
