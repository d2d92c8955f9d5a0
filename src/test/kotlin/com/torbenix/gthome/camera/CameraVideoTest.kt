/*
 * Plays live video from the camera list, using EZOpenSDK.Device objects the test builds and can
 * push frames into. Before each test, external storage is mounted with space registered, because
 * captures and recordings are written under the app's external files directory. The play helper
 * taps a list row and expects CameraVideoActivity; playing reads the play button's selected state.
 * The tests cover an encrypted camera with its code, sound and talk; capture, recording, mirror,
 * pan/tilt and quality; and refusals for an offline camera, a wrong code, and talk without
 * permission or support.
 */
package com.torbenix.gthome.camera

import android.app.AlertDialog
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Environment
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_UP
import android.view.View
import com.torbenix.gthome.host.Cloud
import com.torbenix.gthome.host.Screens
import com.torbenix.module_ezviz.R
import com.torbenix.module_ezviz.ui.cameralist.CameraListActivity
import com.torbenix.module_ezviz.ui.cameravideo.CameraVideoActivity
import com.videogo.openapi.EZConstants.EZPTZAction
import com.videogo.openapi.EZConstants.EZPTZCommand
import com.videogo.openapi.EZOpenSDK
import java.io.File
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.*
import pers.dpal.common.util.AESUtils

/** Live video from the camera list: verify code, sound, talk, capture, record, mirror and pan/tilt. */
@RunWith(RobolectricTestRunner::class)
class CameraVideoTest {
    @Before
    fun storage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // The external storage directory is registered with 100000 blocks, of which 50000 are free
        // and 50000 are available, so a free-space check finds room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 50_000, 50_000)
    }

    @After
    fun tearDown() = Screens.reset()

    private fun play(list: CameraListActivity, row: Int) = tapRow(list, row) as CameraVideoActivity
    private fun playing(video: CameraVideoActivity) = video.findViewById<View>(R.id.iv_play_stop).isSelected
    private fun toast(text: String) = Screens.await { ShadowToast.getTextOfLatestToast() == text }
    /**
     * A 64×48 frame filled with red gives capture and recording pixel data to write.
     */
    private fun frame() = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }

    @Test
    fun encryptedCameraPlaysWithCodeThenSoundAndTalk() {
        // The verify code together with encrypt 1 on the list makes playback ask for a code.
        // supportTalk lets the talk request succeed.
        val camera = EZOpenSDK.Device("C10000111").apply { verifyCode = "ABCDEF"; supportTalk = true }
        val video = play(cameraList("13600000111", camera to 1), 0)
        // The 500 ms idle lets the code prompt appear before enterCode reads the latest dialog.
        Screens.idle(500)
        enterCode("ABCDEF")
        assertTrue(Screens.await { playing(video) })
        assertFalse(shown(video, R.id.ll_loading))
        // Sound is on once playback starts, so the first click on the sound icon turns it off.
        assertTrue(video.findViewById<View>(R.id.iv_sound).isSelected)
        // The code that opened the stream is kept, encrypted, by the cloud and in Room.
        assertTrue(Screens.await { AESUtils.decrypt(Cloud.server.table("videoCodes")["C10000111"]?.get("code")?.asString) == "ABCDEF" })
        assertTrue(Screens.await { AESUtils.decrypt(io { ezDb.ezvizCamera().getCamera("C10000111") }.code) == "ABCDEF" })

        click(video, R.id.iv_sound)
        assertEquals("声音已关闭", ShadowToast.getTextOfLatestToast())
        assertFalse(video.findViewById<View>(R.id.iv_sound).isSelected)

        // Talk first asks for the recording permission, which is granted here. The talk panel
        // rl_talk then shows until talk is cancelled.
        click(video, R.id.iv_talk)
        Screens.answerPermissions(video, allow = true)
        assertTrue(toast("开启对讲成功"))
        assertTrue(shown(video, R.id.rl_talk))
        click(video, R.id.ll_cancel_talk)
        assertTrue(toast("停止对讲成功"))
        assertFalse(shown(video, R.id.rl_talk))
    }

    @Test
    fun captureRecordMirrorAndPanTilt() {
        val camera = EZOpenSDK.Device("C10000112")
        val video = play(cameraList("13600000112", camera to 0), 0)
        assertTrue(Screens.await { playing(video) })
        // A frame is pushed before the capture so the saved picture has content.
        camera.pushFrame(frame())
        val files = video.getExternalFilesDir(null)!!
        click(video, R.id.iv_screenshot)
        assertTrue(Screens.await { File(files, "EZOpenSDK/CapturePicture").listFiles()?.any { it.length() > 0 } == true })
        assertTrue(toast("已保存到相册"))

        // Clearing toasts makes the next check see only the recording's own toast, not the one
        // from the capture.
        ShadowToast.reset()
        click(video, R.id.iv_video_recording)
        assertTrue(shown(video, R.id.ll_recording))
        // Two frames arrive between the start and stop of recording. The stop leaves exactly one
        // non-empty file under Records.
        camera.pushFrame(frame()); camera.pushFrame(frame())
        click(video, R.id.iv_video_recording)
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast())
        assertFalse(shown(video, R.id.ll_recording))
        assertTrue(File(files, "EZOpenSDK/Records").listFiles()!!.single().length() > 0)

        click(video, R.id.iv_overturn)
        assertTrue(toast("操作成功!"))
        // After the mirror action, the cloud device's mirror field reads 2.
        assertEquals(2, Cloud.server.table("ezDevices")["C10000112"]!!.get("mirror").asInt)

        // A touch down on the left control starts a left pan, and the matching touch up stops it.
        touch(video.findViewById(R.id.cv_camera_left), ACTION_DOWN)
        assertTrue(Screens.await { camera.lastPtzCommand == EZPTZCommand.EZPTZCommandLeft && camera.lastPtzAction == EZPTZAction.EZPTZActionSTART })
        touch(video.findViewById(R.id.cv_camera_left), ACTION_UP)
        assertTrue(Screens.await { camera.lastPtzAction == EZPTZAction.EZPTZActionSTOP })

        click(video, R.id.tv_quality)
        // The quality choices open in a popup window, found through the application's latest
        // popup. Its child at index 1 is the second level.
        val levels = org.robolectric.Shadows.shadowOf(video.application).latestPopupWindow.contentView as android.view.ViewGroup
        levels.getChildAt(1).performClick()
        // Picking that entry sets level 1 on the camera and the label 均衡, and playback is running
        // again afterwards.
        assertTrue(Screens.await { text(video, R.id.tv_quality) == "均衡" && camera.videoLevel == 1 && playing(video) })

        click(video, R.id.iv_play_stop)
        assertTrue(Screens.await { !playing(video) })
    }

    @Test
    fun offlineCameraWrongCodeAndTalkRefusals() {
        // The offline camera fails to connect (toast 连接设备失败). The locked camera is encrypted with
        // code ABCDEF.
        val offline = EZOpenSDK.Device("C10000113").apply { online = false }
        val locked = EZOpenSDK.Device("C10000114").apply { verifyCode = "ABCDEF" }
        val list = cameraList("13600000113", offline to 0, locked to 1)

        val first = play(list, 0)
        assertTrue(Screens.await { ShadowToast.showedToast("连接设备失败") })
        assertFalse(playing(first))

        val second = play(list, 1)
        Screens.idle(500)
        // A wrong code is refused with a toast, the prompt stays open, and nothing is stored in
        // videoCodes.
        enterCode("WRONG")
        assertTrue(toast("Wrong verify code"))
        assertTrue((ShadowDialog.getLatestDialog() as AlertDialog).isShowing)
        assertFalse(playing(second))
        assertNull(Cloud.server.table("videoCodes")["C10000114"])

        // Talk: refused without the recording permission, and by a camera that cannot talk.
        enterCode("ABCDEF")
        // The right code typed into the same open prompt starts playback.
        assertTrue(Screens.await { playing(second) })
        click(second, R.id.iv_talk)
        Screens.answerPermissions(second, allow = false)
        assertEquals("摄像头对话功能需要手机录音权限", ShadowToast.getTextOfLatestToast())
        // With permission granted, talk still fails, because this camera was not given
        // supportTalk.
        click(second, R.id.iv_talk)
        Screens.answerPermissions(second, allow = true)
        assertTrue(toast("开启对讲失败,请检查设备是否支持对讲"))
    }
}
