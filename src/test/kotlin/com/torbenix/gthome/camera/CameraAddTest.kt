package com.torbenix.gthome.camera

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.torbenix.gthome.host.Cloud
import com.torbenix.gthome.host.Screens
import com.torbenix.module_ezviz.R
import com.torbenix.module_ezviz.ui.addcamera.addmethod.CameraAddMethodActivity
import com.torbenix.module_ezviz.ui.addcamera.addmethodinput.AddMethodInutActivity
import com.torbenix.module_ezviz.ui.addcamera.confignet.ConfigNetActivity
import com.torbenix.module_ezviz.ui.addcamera.connectnet.ConnectNetActivity
import com.torbenix.module_ezviz.ui.addcamera.savecamera.SaveCameraActivity
import com.torbenix.module_ezviz.ui.addcamera.searchcamera.SearchCameraActivity
import com.torbenix.module_ezviz.ui.cameralist.CameraListActivity
import com.videogo.openapi.EZOpenSDK
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWifiInfo
import pers.dpal.common.util.SPUtil

/** Adding a camera by serial and verification code, giving it the phone's Wi-Fi on the way. */
@RunWith(RobolectricTestRunner::class)
class CameraAddTest {
    @After
    fun tearDown() = Screens.reset()

    /** Signed in, the home's camera list reached (it holds the camera cloud's tokens), the phone on Wi-Fi "HomeNet". */
    private fun cameraList(phone: String): CameraListActivity {
        val homeId = CameraHost.signIn(phone)
        val app = RuntimeEnvironment.getApplication()
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID("\"HomeNet\"") })
        val list = Robolectric.buildActivity(CameraListActivity::class.java, Intent().putExtra("homeId", homeId)).setup().get()
        assertTrue(Screens.await { SPUtil.getString("ezviz_child_token").isNotEmpty() })
        return list
    }

    private fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick()
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    private fun type(a: Activity, id: Int, s: String) = a.findViewById<EditText>(id).setText(s)

    @Test
    fun serialSmartWifiConfigAndCodeAddCameraToCloudAndList() {
        val list = cameraList("13900000102")
        val serial = "C10000102"
        val camera = EZOpenSDK.Device(serial).apply { online = false; verifyCode = "QWERTY" }
        EZOpenSDK.getInstance().putDevice(camera)

        assertTrue(list.findViewById<View>(R.id.tv_right).isShown)
        click(list, R.id.tv_right)
        val method = Screens.next(list)
        assertEquals(CameraAddMethodActivity::class.java, method.javaClass)
        click(method, R.id.rl_serial_method)
        val input = Screens.next(method)
        type(input, R.id.et_serial, serial)
        click(input, R.id.tv_next)
        val search = Screens.next(input)
        assertTrue(Screens.await { search.findViewById<View>(R.id.ll_select_config_method).isShown })
        assertEquals("已查询到设备", text(search, R.id.tv_querying_camera))
        click(search, R.id.tv_smart_config_net)
        val config = Screens.next(search)
        type(config, R.id.et_pw, "wifipass")
        click(config, R.id.tv_next)
        val connect = Screens.next(config)
        camera.inWifiConfigMode = true   // the user puts the camera into configuration mode
        assertTrue(Screens.await(8000) { text(connect, R.id.tv_progress_info) == "设备注册成功，可以进行下一步" })
        assertEquals("HomeNet", camera.wifiSsid)
        click(connect, R.id.tv_next)
        val save = Screens.next(connect)
        assertEquals(SaveCameraActivity::class.java, save.javaClass)
        type(save, R.id.et_code, "QWERTY")
        click(save, R.id.tv_save)
        assertTrue(Screens.await { save.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(save).resultCode)
        assertEquals("master", Cloud.server.table("ezDevices")[serial]!!.get("owner").asString)
        val childId = SPUtil.getString("ezviz_child_id")
        assertTrue(Cloud.server.table("ezRam")[childId]!!.get("statement").asString.contains("dev:$serial"))
        assertTrue(Screens.await { CameraHost.io { CameraHost.db.ezvizCamera().getAll() }.any { it.deviceSerial == serial && it.accountId == childId } })
        assertTrue(Screens.await { serial in Screens.texts(list) })
        // Success closes each add screen in turn.
        for ((parent, child) in listOf(connect to save, config to connect, search to config, input to search, method to input)) {
            shadowOf(parent).receiveResult(child.intent, Activity.RESULT_OK, null)
            assertTrue(parent.javaClass.simpleName, parent.isFinishing)
        }
    }

    @Test
    fun missingInputsUnknownSerialWrongHotspotCodeAndDuplicateAreRefused() {
        val list = cameraList("13900000103")
        val input = Robolectric.buildActivity(AddMethodInutActivity::class.java).setup().get()
        click(input, R.id.tv_next)
        assertEquals("请输入设备序列号", ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(input).nextStartedActivity)

        // A serial the camera cloud does not know: no probe info, both configuration methods offered.
        val unknown = Robolectric.buildActivity(SearchCameraActivity::class.java, Intent().putExtra("serial", "NOSUCH")).setup().get()
        assertTrue(Screens.await { unknown.findViewById<View>(R.id.ll_select_config_method).isShown })
        assertFalse(unknown.findViewById<View>(R.id.tv_add).isShown)
        // A camera already online is found and goes straight to saving.
        EZOpenSDK.getInstance().putDevice(EZOpenSDK.Device("C10000104"))
        val found = Robolectric.buildActivity(SearchCameraActivity::class.java, Intent().putExtra("serial", "C10000104")).setup().get()
        assertTrue(Screens.await { text(found, R.id.tv_querying_camera) == "查询成功" })
        assertTrue(found.findViewById<View>(R.id.tv_add).isShown)
        click(found, R.id.tv_add)
        assertEquals(SaveCameraActivity::class.java.name, shadowOf(found).nextStartedActivity.component!!.className)
        val smart = Robolectric.buildActivity(ConfigNetActivity::class.java, Intent().putExtra("serial", "C10000104")).setup().get()
        assertFalse(smart.findViewById<View>(R.id.et_verification).isShown)

        // Hotspot configuration asks for the camera's code too.
        val serial = "C10000103"
        val camera = EZOpenSDK.Device(serial).apply { online = false; verifyCode = "ZXCVBN"; inWifiConfigMode = true }
        EZOpenSDK.getInstance().putDevice(camera)
        val ap = Intent().putExtra("serial", serial).putExtra("net_method", 1)
        val config = Robolectric.buildActivity(ConfigNetActivity::class.java, ap).setup().get()
        click(config, R.id.tv_next)
        assertEquals("请输入WiFi密码", ShadowToast.getTextOfLatestToast())
        type(config, R.id.et_pw, "wifipass")
        click(config, R.id.tv_next)
        assertEquals("请输入设备验证码", ShadowToast.getTextOfLatestToast())
        type(config, R.id.et_verification, "WRONG")
        click(config, R.id.tv_next)
        val connect = Screens.next(config) as ConnectNetActivity
        assertTrue(Screens.await { text(connect, R.id.tv_progress_info) == "设备ap热点密码错误" })
        assertFalse(connect.connect)
        click(connect, R.id.tv_next)
        assertTrue(connect.isFinishing)

        // Saving: the code is required; a camera already added is refused with the cloud's message.
        CameraHost.cloudCamera(serial, "master", serial, "ZXCVBN")
        val save = Robolectric.buildActivity(SaveCameraActivity::class.java, Intent().putExtra("serial", serial)).setup().get()
        click(save, R.id.tv_save)
        assertEquals("请输入设备验证码", ShadowToast.getTextOfLatestToast())
        type(save, R.id.et_code, "ZXCVBN")
        click(save, R.id.tv_save)
        assertTrue(Screens.await { ShadowToast.getTextOfLatestToast() == "设备已被自己添加" })
        assertFalse(save.isFinishing)
        assertNotNull(list)
    }
}
