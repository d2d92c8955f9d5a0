/*
 * Walks the camera-adding screens against a device put into EZOpenSDK. The first test goes from
 * the camera list through serial entry, search, smart Wi-Fi configuration, connection and saving.
 * It then checks the cloud records and that each add screen finishes on a positive result. The
 * second test opens single screens directly through open() to cover missing input, an unknown
 * serial, an already online camera, a wrong hotspot code and a camera already added.
 */
package com.torbenix.gthome.camera

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import com.torbenix.gthome.host.Cloud
import com.torbenix.gthome.host.Screens
import com.torbenix.module_ezviz.R
import com.torbenix.module_ezviz.ui.addcamera.addmethodinput.AddMethodInutActivity
import com.torbenix.module_ezviz.ui.addcamera.confignet.ConfigNetActivity
import com.torbenix.module_ezviz.ui.addcamera.connectnet.ConnectNetActivity
import com.torbenix.module_ezviz.ui.addcamera.savecamera.SaveCameraActivity
import com.torbenix.module_ezviz.ui.addcamera.searchcamera.SearchCameraActivity
import com.videogo.openapi.EZOpenSDK
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWifiInfo
import pers.dpal.common.util.SPUtil

/** Adding a camera by serial and verification code, giving it the phone's Wi-Fi on the way. */
@RunWith(RobolectricTestRunner::class)
class CameraAddTest {
    @After
    fun tearDown() = Screens.reset()

    /** The home's camera list (it holds the camera cloud's tokens), the phone on Wi-Fi "HomeNet". */
    private fun list(phone: String) = cameraList(phone).also {
        val wifi = RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE) as WifiManager
        // The SSID is set in quotes, as WifiInfo reports it; the camera must later receive it
        // without them.
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID("\"HomeNet\"") })
    }

    private fun <T : Activity> open(cls: Class<T>, serial: String, method: Int = 0) =
        Robolectric.buildActivity(cls, Intent().putExtra("serial", serial).putExtra("net_method", method)).setup().get()

    @Test
    fun serialSmartWifiConfigAndCodeAddCameraToCloudAndList() {
        val list = list("13600000102")
        val serial = "C10000102"
        // Offline with a verification code, so the search offers configuration instead of adding
        // the camera directly.
        val camera = EZOpenSDK.Device(serial).apply { online = false; verifyCode = "QWERTY" }
        EZOpenSDK.getInstance().putDevice(camera)

        assertTrue(shown(list, R.id.tv_right))
        click(list, R.id.tv_right)
        val method = Screens.next(list)
        click(method, R.id.rl_serial_method)
        val input = Screens.next(method)
        type(input, R.id.et_serial, serial)
        click(input, R.id.tv_next)
        val search = Screens.next(input)
        assertTrue(Screens.await { shown(search, R.id.ll_select_config_method) })
        assertEquals("已查询到设备", text(search, R.id.tv_querying_camera))
        click(search, R.id.tv_smart_config_net)
        val config = Screens.next(search)
        type(config, R.id.et_pw, "wifipass")
        click(config, R.id.tv_next)
        val connect = Screens.next(config)
        // Flipped only after the connect screen is open; registration must then succeed within
        // 8000 ms.
        camera.inWifiConfigMode = true   // the user puts the camera into configuration mode
        assertTrue(Screens.await(8000) { text(connect, R.id.tv_progress_info) == "设备注册成功，可以进行下一步" })
        assertEquals("HomeNet", camera.wifiSsid)
        click(connect, R.id.tv_next)
        val save = Screens.next(connect)
        type(save, R.id.et_code, "QWERTY")
        click(save, R.id.tv_save)
        assertTrue(Screens.await { save.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(save).resultCode)
        // Saving records the camera in the cloud's ezDevices with owner "master", and the RAM
        // statement of the child id kept in SPUtil must name dev:<serial>.
        assertEquals("master", Cloud.server.table("ezDevices")[serial]!!.get("owner").asString)
        val childId = SPUtil.getString("ezviz_child_id")
        assertTrue(Cloud.server.table("ezRam")[childId]!!.get("statement").asString.contains("dev:$serial"))
        assertTrue(Screens.await { serial in Screens.texts(list) })
        // Success closes each add screen in turn.
        for ((parent, child) in listOf(connect to save, config to connect, search to config, input to search, method to input)) {
            shadowOf(parent).receiveResult(child.intent, Activity.RESULT_OK, null)
            assertTrue(parent.javaClass.simpleName, parent.isFinishing)
        }
    }

    @Test
    fun searchOutcomesMissingInputsWrongHotspotCodeAndDuplicate() {
        list("13600000103")
        val input = Robolectric.buildActivity(AddMethodInutActivity::class.java).setup().get()
        // An empty serial is refused with a toast and starts nothing.
        click(input, R.id.tv_next)
        assertEquals("请输入设备序列号", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(input).nextStartedActivity)

        // Unknown to the camera cloud: no probe info, both configuration methods offered.
        val unknown = open(SearchCameraActivity::class.java, "NOSUCH")
        assertTrue(Screens.await { shown(unknown, R.id.ll_select_config_method) })
        // No add button is shown for a serial the camera cloud does not know.
        assertFalse(shown(unknown, R.id.tv_add))
        // Online already: found, straight to saving; smart config asks for no camera code.
        EZOpenSDK.getInstance().putDevice(EZOpenSDK.Device("C10000104"))
        val found = open(SearchCameraActivity::class.java, "C10000104")
        assertTrue(Screens.await { text(found, R.id.tv_querying_camera) == "查询成功" && shown(found, R.id.tv_add) })
        click(found, R.id.tv_add)
        assertEquals(SaveCameraActivity::class.java.name, shadowOf(found).nextStartedActivity.component!!.className)
        // With net method 0, the configuration screen has no verification field.
        assertFalse(shown(open(ConfigNetActivity::class.java, "C10000104"), R.id.et_verification))

        // Hotspot configuration needs the password and the camera's code; a wrong code is refused by the camera.
        val serial = "C10000103"
        EZOpenSDK.getInstance().putDevice(EZOpenSDK.Device(serial).apply { online = false; verifyCode = "ZXCVBN"; inWifiConfigMode = true })
        // Method 1 is hotspot configuration: the password is checked first, then the code, and
        // each missing one is refused with its own toast.
        val config = open(ConfigNetActivity::class.java, serial, 1)
        click(config, R.id.tv_next)
        assertEquals("请输入WiFi密码", ShadowToast.getTextOfLatestToast())
        type(config, R.id.et_pw, "wifipass")
        click(config, R.id.tv_next)
        assertEquals("请输入设备验证码", ShadowToast.getTextOfLatestToast())
        type(config, R.id.et_verification, "WRONG")
        click(config, R.id.tv_next)
        val connect = Screens.next(config) as ConnectNetActivity
        assertTrue(Screens.await { text(connect, R.id.tv_progress_info) == "设备ap热点密码错误" })
        // connect stays false after the hotspot password error, and next then closes the screen.
        assertFalse(connect.connect)
        click(connect, R.id.tv_next)
        assertTrue(connect.isFinishing)

        // Saving: the code is required; a camera already added is refused with the cloud's message.
        cloudCamera(serial, "master", serial)
        val save = open(SaveCameraActivity::class.java, serial)
        click(save, R.id.tv_save)
        assertEquals("请输入设备验证码", ShadowToast.getTextOfLatestToast())
        type(save, R.id.et_code, "ABCDEF")
        click(save, R.id.tv_save)
        assertTrue(Screens.await { ShadowToast.getTextOfLatestToast() == "设备已被自己添加" })
        assertFalse(save.isFinishing)
    }
}
