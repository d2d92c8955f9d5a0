/*
 * Plays a camera's card recordings by day in PlaybackActivity. recorded gives a device one
 * recording yesterday from 10:00:00 to 10:00:20. Today therefore shows no record, and stepping
 * back a day starts playback. One test arrives from the live video screen and plays to the end.
 * The other arrives from an encrypted camera's storage row, where playback waits for the verify
 * code, which is then kept encrypted in the cloud.
 */
package com.torbenix.gthome.camera

import android.view.View
import com.torbenix.gthome.host.Cloud
import com.torbenix.gthome.host.Screens
import com.torbenix.module_ezviz.R
import com.torbenix.module_ezviz.ui.playback.PlaybackActivity
import com.videogo.openapi.EZOpenSDK
import com.videogo.openapi.bean.EZDeviceRecordFile
import com.videogo.openapi.bean.EZStorageStatus
import java.text.SimpleDateFormat
import java.util.Calendar
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import pers.dpal.common.util.AESUtils

/** Playback of the camera's card recordings by day, from the live video screen or the detail's storage row. */
@RunWith(RobolectricTestRunner::class)
class PlaybackTest {
    @After
    fun tearDown() = Screens.reset()

    /**
     * Milliseconds are zeroed so that the recording's bounds fall on whole seconds.
     */
    private fun yesterdayAt10(seconds: Int) = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_YEAR, -1); set(Calendar.HOUR_OF_DAY, 10); set(Calendar.MINUTE, 0); set(Calendar.SECOND, seconds); set(Calendar.MILLISECOND, 0)
    }

    private fun recorded(device: EZOpenSDK.Device) = device.apply { deviceRecords.add(EZDeviceRecordFile(yesterdayAt10(0), yesterdayAt10(20))) }
    private fun playing(p: PlaybackActivity) = p.findViewById<View>(R.id.iv_play_stop).isSelected

    @Test
    fun previousDayPlaysItsRecordingToTheEnd() {
        val video = tapRow(cameraList("13600000131", recorded(EZOpenSDK.Device("C10000131")) to 0), 0)
        click(video, R.id.iv_playback)
        val playback = Screens.next(video) as PlaybackActivity
        assertTrue(Screens.await { shown(playback, R.id.tv_no_record) })   // nothing recorded today
        click(playback, R.id.iv_previous)
        // The date label uses the 年月日 pattern and shows yesterday after one step back.
        assertEquals(SimpleDateFormat("yyyy年MM月dd日").format(yesterdayAt10(0).time), text(playback, R.id.tv_data))
        assertTrue(Screens.await { playing(playback) })
        assertFalse(shown(playback, R.id.ll_loading))
        // Next stays enabled because a later day, today, exists.
        assertTrue(playback.findViewById<View>(R.id.iv_next).isEnabled)
        Screens.show(playback)
        // 21 s of idle runs past the 20 s recording, so the finish label shows and playback stops.
        Screens.idle(21_000)
        assertTrue(shown(playback, R.id.tv_finish))
        assertFalse(playing(playback))
    }

    @Test
    fun encryptedCameraAsksForItsCodeFromTheStorageRowThenPlays() {
        // The storage status gives the detail's card row a normal state. The verify code together
        // with encrypt 1 makes playback ask for a code.
        val device = recorded(EZOpenSDK.Device("C10000132").apply { verifyCode = "ABCDEF"; storages.add(EZStorageStatus(0, 0)) })
        val detail = tapRow(cameraList("13600000132", device to 1), 0, R.id.iv_more)
        assertTrue(Screens.await { text(detail, R.id.tv_sd_storage_status) == "正常" })
        click(detail, R.id.rl_sd_storage)
        val playback = Screens.next(detail) as PlaybackActivity
        click(playback, R.id.iv_previous)
        // Playback refuses the encrypted stream with this toast before the code prompt is
        // answered.
        assertTrue(Screens.await { ShadowToast.getTextOfLatestToast() == "The stream is encrypted: a verify code is needed" })
        assertFalse(playing(playback))
        enterCode("ABCDEF")
        assertTrue(Screens.await { playing(playback) })
        assertTrue(Screens.await { AESUtils.decrypt(Cloud.server.table("videoCodes")["C10000132"]?.get("code")?.asString) == "ABCDEF" })
    }
}
