package com.torbenix.gthome.camera

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Environment
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.torbenix.gthome.host.Cloud
import com.torbenix.gthome.host.Screens
import com.torbenix.module_ezviz.R
import com.torbenix.module_ezviz.ui.cameralist.CameraListActivity
import com.torbenix.module_ezviz.ui.cameravideo.CameraVideoActivity
import com.videogo.openapi.EZConstants
import com.videogo.openapi.EZOpenSDK
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import pers.dpal.common.util.AESUtils
import java.io.File

/** Live video from the camera list: verify code, sound, talk, capture, record, mirror and pan/tilt. */
@RunWith(RobolectricTestRunner::class)
class CameraVideoTest {
    @Before
    fun storage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 50_000, 50_000)
    }

    @After
    fun tearDown() = Screens.reset()

    private fun list(phone: String, vararg cameras: Pair<EZOpenSDK.Device, Int>) = CameraHost.list(phone, *cameras)
    private fun play(list: CameraListActivity, row: Int) = CameraHost.tapRow(list, row) as CameraVideoActivity

    private fun frame() = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
    private fun touch(v: View, action: Int) = v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1f, 1f, 0))

    private fun enterCode(code: String) {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        fun edit(v: View): EditText? = v as? EditText ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { edit(g.getChildAt(it)) } }
        edit(dialog.window!!.decorView)!!.setText(code)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun encryptedCameraPlaysWithCodeThenSoundAndTalk() {
        val camera = EZOpenSDK.Device("C10000111").apply { verifyCode = "ABCDEF"; supportTalk = true }
        val video = play(list("13900000111", camera to 1), 0)
        Screens.idle(500)
        enterCode("ABCDEF")
        assertTrue(Screens.await { video.findViewById<View>(R.id.iv_play_stop).isSelected })
        assertEquals(View.GONE, video.findViewById<View>(R.id.ll_loading).visibility)
        assertTrue(video.findViewById<View>(R.id.iv_sound).isSelected)
        // The code that opened the stream is kept, encrypted, by the cloud and in Room.
        assertTrue(Screens.await { Cloud.server.table("videoCodes")["C10000111"] != null })
        assertEquals("ABCDEF", AESUtils.decrypt(Cloud.server.table("videoCodes")["C10000111"]!!.get("code").asString))
        assertEquals("ABCDEF", AESUtils.decrypt(CameraHost.io { CameraHost.db.ezvizCamera().getCamera("C10000111") }.code))

        video.findViewById<View>(R.id.iv_sound).performClick()
        assertEquals("声音已关闭", ShadowToast.getTextOfLatestToast())
        assertFalse(video.findViewById<View>(R.id.iv_sound).isSelected)

        video.findViewById<View>(R.id.iv_talk).performClick()
        Screens.answerPermissions(video, allow = true)
        assertTrue(Screens.await { ShadowToast.getTextOfLatestToast() == "开启对讲成功" })
        assertTrue(video.findViewById<View>(R.id.rl_talk).isShown)
        touch(video.findViewById(R.id.iv_voice), MotionEvent.ACTION_DOWN)
        assertEquals(View.VISIBLE, video.findViewById<View>(R.id.iv_volume).visibility)
        touch(video.findViewById(R.id.iv_voice), MotionEvent.ACTION_UP)
        assertEquals(View.INVISIBLE, video.findViewById<View>(R.id.iv_volume).visibility)
        video.findViewById<View>(R.id.ll_cancel_talk).performClick()
        assertTrue(Screens.await { ShadowToast.getTextOfLatestToast() == "停止对讲成功" })
        assertFalse(video.findViewById<View>(R.id.rl_talk).isShown)
    }

    @Test
    fun captureRecordMirrorAndPanTilt() {
        val camera = EZOpenSDK.Device("C10000112")
        val video = play(list("13900000112", camera to 0), 0)
        assertTrue(Screens.await { video.findViewById<View>(R.id.iv_play_stop).isSelected })
        camera.pushFrame(frame())
        val files = video.getExternalFilesDir(null)!!
        video.findViewById<View>(R.id.iv_screenshot).performClick()
        assertTrue(Screens.await { File(files, "EZOpenSDK/CapturePicture").listFiles()?.any { it.length() > 0 } == true })
        assertTrue(Screens.await { ShadowToast.getTextOfLatestToast() == "已保存到相册" })

        ShadowToast.reset()
        video.findViewById<View>(R.id.iv_video_recording).performClick()
        assertTrue(video.findViewById<View>(R.id.ll_recording).isShown)
        camera.pushFrame(frame()); camera.pushFrame(frame())
        video.findViewById<View>(R.id.iv_video_recording).performClick()
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast())
        assertFalse(video.findViewById<View>(R.id.ll_recording).isShown)
        assertTrue(File(files, "EZOpenSDK/Records").listFiles()!!.single().length() > 0)

        video.findViewById<View>(R.id.iv_overturn).performClick()
        assertTrue(Screens.await { ShadowToast.getTextOfLatestToast() == "操作成功!" })
        assertEquals(2, Cloud.server.table("ezDevices")["C10000112"]!!.get("mirror").asInt)

        touch(video.findViewById(R.id.cv_camera_left), MotionEvent.ACTION_DOWN)
        assertTrue(Screens.await { camera.lastPtzCommand == EZConstants.EZPTZCommand.EZPTZCommandLeft && camera.lastPtzAction == EZConstants.EZPTZAction.EZPTZActionSTART })
        touch(video.findViewById(R.id.cv_camera_left), MotionEvent.ACTION_UP)
        assertTrue(Screens.await { camera.lastPtzAction == EZConstants.EZPTZAction.EZPTZActionSTOP })

        video.findViewById<View>(R.id.iv_play_stop).performClick()
        assertTrue(Screens.await { !video.findViewById<View>(R.id.iv_play_stop).isSelected })
    }

    @Test
    fun offlineCameraWrongCodeAndTalkRefusals() {
        val offline = EZOpenSDK.Device("C10000113").apply { online = false }
        val locked = EZOpenSDK.Device("C10000114").apply { verifyCode = "ABCDEF" }
        val list = list("13900000113", offline to 0, locked to 1)

        val first = play(list, 0)
        assertTrue(Screens.await { ShadowToast.showedToast("连接设备失败") })
        assertFalse(first.findViewById<View>(R.id.iv_play_stop).isSelected)

        val second = play(list, 1)
        Screens.idle(500)
        enterCode("WRONG")
        assertTrue(Screens.await { ShadowToast.getTextOfLatestToast() == "Wrong verify code" })
        assertTrue((ShadowDialog.getLatestDialog() as AlertDialog).isShowing)
        assertFalse(second.findViewById<View>(R.id.iv_play_stop).isSelected)
        assertNull(Cloud.server.table("videoCodes")["C10000114"])

        // Talk: refused without the recording permission, and by a camera that cannot talk.
        enterCode("ABCDEF")
        assertTrue(Screens.await { second.findViewById<View>(R.id.iv_play_stop).isSelected })
        second.findViewById<View>(R.id.iv_talk).performClick()
        Screens.answerPermissions(second, allow = false)
        assertEquals("摄像头对话功能需要手机录音权限", ShadowToast.getTextOfLatestToast())
        second.findViewById<View>(R.id.iv_talk).performClick()
        Screens.answerPermissions(second, allow = true)
        assertTrue(Screens.await { ShadowToast.getTextOfLatestToast() == "开启对讲失败,请检查设备是否支持对讲" })
    }
}
