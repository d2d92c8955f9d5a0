/*
 * Drives the add-camera flow from a camera list. The scan-method screen asks for the camera
 * permission and starts the QR scanner. A scanned label then leads to a serial search, a save with
 * the verify code, and a cloud record. The results are then handed back down the chain of screens,
 * and the method screen must close.
 */
package com.torbenix.gthome.gaps

import android.app.Activity
import android.content.Intent
import com.torbenix.gthome.camera.cameraList
import com.torbenix.gthome.camera.click
import com.torbenix.gthome.camera.text
import com.torbenix.gthome.camera.type
import com.torbenix.gthome.host.Cloud
import com.torbenix.gthome.host.Screens
import com.torbenix.module_ezviz.R
import com.torbenix.module_ezviz.ui.addcamera.savecamera.SaveCameraActivity
import com.torbenix.module_ezviz.ui.addcamera.searchcamera.SearchCameraActivity
import com.videogo.openapi.EZOpenSDK
import com.yzq.zxinglibrary.android.CaptureActivity
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Adding a camera by scanning its label's QR code: the serial read from it leads into the add flow. */
@RunWith(RobolectricTestRunner::class)
class CameraScanTest {
    @After
    fun tearDown() = Screens.reset()

    @Test
    fun scannedLabelSerialIsSearchedAndSaved() {
        val list = cameraList("13300000002")
        val serial = "C13300002"
        // The SDK is given a device with this serial and verify code, which the search must find
        // and the save must accept.
        EZOpenSDK.getInstance().putDevice(EZOpenSDK.Device(serial).apply { verifyCode = "QWERTY" })
        click(list, R.id.tv_right)
        val method = Screens.next(list)
        click(method, R.id.rl_scan_method)
        // Denying the permission gives a toast and no scanner; only the second try, with the
        // permission allowed, starts CaptureActivity.
        Screens.answerPermissions(method, allow = false)
        assertEquals("扫码功能需要开启相机权限", ShadowToast.getTextOfLatestToast())
        click(method, R.id.rl_scan_method)
        Screens.answerPermissions(method, allow = true)
        val scanner = shadowOf(method).nextStartedActivity
        assertEquals(CaptureActivity::class.java.name, scanner.component!!.className)
        // A text that is no camera label (no "\r" fields) is ignored.
        shadowOf(method).receiveResult(scanner, Activity.RESULT_OK, Intent().putExtra("codedContent", "hello"))
        assertNull(shadowOf(method).nextStartedActivity)
        // Label fields are separated by \r, and the serial is taken from the second field.
        shadowOf(method).receiveResult(scanner, Activity.RESULT_OK, Intent().putExtra("codedContent", "www.ys7.com\r$serial\rQWERTY\rCS-C6N"))
        val search = Screens.next(method) as SearchCameraActivity
        assertEquals(serial, search.serial)
        assertTrue(Screens.await { text(search, R.id.tv_querying_camera) == "查询成功" })
        click(search, R.id.tv_add)
        val save = Screens.next(search) as SaveCameraActivity
        type(save, R.id.et_code, "QWERTY")
        click(save, R.id.tv_save)
        assertTrue(Screens.await { save.isFinishing })
        // The saved camera is kept in the ezDevices table under its serial.
        assertEquals("master", Cloud.server.table("ezDevices")[serial]!!.get("owner").asString)
        assertTrue(Screens.await { serial in Screens.texts(list) })
        // Each screen's result is delivered by hand, first from save to search and then from
        // search to method, after which the method screen must be finishing.
        shadowOf(search).receiveResult(save.intent, Activity.RESULT_OK, null)
        shadowOf(method).receiveResult(search.intent, Activity.RESULT_OK, null)
        assertTrue(method.isFinishing)
    }
}
