package com.torbenix.gthome.device

import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cloud.GatewayLan
import com.torbenix.gthome.host.Screens
import com.torbenix.module_device.R
import com.torbenix.module_device.entity.DeviceAdd
import com.torbenix.module_device.ui.adddevice.addgateway.addbojinmethod.AddBojinMethodActivity
import com.torbenix.module_device.ui.adddevice.addgateway.inputmac.InputMacActivity
import com.torbenix.module_device.ui.adddevice.addgateway.savegateway.SaveGatewayActivity
import com.torbenix.module_device.ui.adddevice.addgateway.searchgateway.SearchGatewayActivity
import com.torbenix.module_device.ui.adddevice.addir.selectacbrand.SelectAcBrandActivity
import com.torbenix.module_device.ui.adddevice.addir.selectaccode.SelectACCodeActivity
import com.torbenix.module_device.ui.adddevice.addir.selectirhost.SelectIrHostActivity
import com.torbenix.module_device.ui.adddevice.addwifi.addbed.WifiAddBedActivity
import com.torbenix.module_device.ui.adddevice.addwifi.searchwifi.SearchWifiActivity
import com.torbenix.module_device.ui.adddevice.addzigbee.AddZigbeeActivity
import com.torbenix.module_device.ui.adddevice.savedevice.SaveDeviceActivity
import com.torbenix.module_device.ui.adddevice.selectdevice.SelectDeviceActivity
import com.kyleduo.switchbutton.SwitchButton
import com.yzq.zxinglibrary.android.CaptureActivity
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_home.db.HomeDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWifiInfo
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress

/** Adding devices from the Device tab's "+": pick a type, add a gateway (LAN search or typed MAC), let a Zigbee device join. */
@RunWith(RobolectricTestRunner::class)
class AddDeviceTest {
    @After
    fun tearDown() = Screens.reset()

    private fun <T : android.app.Activity> open(cls: Class<T>, vararg extras: Pair<String, DeviceAdd>): T =
        Robolectric.buildActivity(cls, Intent(RuntimeEnvironment.getApplication(), cls).apply { extras.forEach { putExtra(it.first, it.second) } }).setup().get()

    @Test
    fun deviceTypesComeFromTheAssetAndOpenTheirAddFlow() {
        Home("13800001201")
        val screen = open(SelectDeviceActivity::class.java)
        Screens.idle(500)
        assertTrue(Screens.texts(screen).containsAll(listOf("网关", "开关面板", "红外遥控", "WiFi设备", "无线网关", "一路开关")))
        Touch.row(screen, "一路开关")
        val zigbee = shadowOf(screen).nextStartedActivity
        assertEquals(AddZigbeeActivity::class.java.name, zigbee.component!!.className)
        assertEquals("0faa0502", zigbee.getParcelableExtra<DeviceAdd>("zigbee_add")!!.deviceCode)
        Screens.show(screen)
    }

    /** Issue 8: the app finds the gateway stand-in on the LAN, reads its MAC, saves it in the cloud and Room, then hears it over MQTT. */
    @Test
    fun gatewayFoundOnLanIsSavedAndThenHeardOverMqtt() {
        val home = Home("13800001202")
        Mqtt.connect()
        val loopback = InetAddress.getByName("127.0.0.1")
        val wifi = home.app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setInetAddress(loopback) })
        val mac = "00158D0000CC1202"
        GatewayLan(loopback, "C8:93:46:00:12:02", mac).use {
            val search = open(SearchGatewayActivity::class.java, "gateway_add" to DeviceAdd(0, "无线网关", "http://www.img.devicecloud.example/devices/gateway/gateway.png"))
            assertTrue(Screens.await(15000) { "设备MAC: $mac" in Screens.texts(search) })
            Touch.row(search, "设备MAC: $mac")
            search.findViewById<TextView>(R.id.tv_next).performClick()
            val save = Touch.next(search) as SaveGatewayActivity
            Screens.show(save)
            assertTrue(Screens.texts(save).containsAll(listOf("无线网关", mac, "C89346001202")))
            save.findViewById<TextView>(R.id.tv_right).performClick()
            assertTrue(Screens.await(10000) { save.isFinishing })
            Screens.show(save)
        }
        val saved = home.cloud.table("gateways").values.single { Home.s(it, "zigbeeMac") == mac }
        assertEquals(home.id, saved["homeId"].asString)
        assertEquals("Y", saved["zdrwbz"].asString)
        val gatewayId = saved["id"].asString
        assertEquals(mac, runBlocking(Dispatchers.IO) { home.devices.gatewayDao().getGateway(gatewayId) }.zigbeeMac)
        // The gateway reports on its topic, which saving subscribed to.
        Mqtt.publish(mac, """{"gatewayId":"$gatewayId","defendStatus":"01"}""")
        assertTrue(Screens.await(10000) { runBlocking(Dispatchers.IO) { home.devices.gatewayDao().getGateway(gatewayId) }.defendStatus == "01" })
    }

    @Test
    fun typedMacIsReversedCheckedByTheCloudAndSaved() {
        val home = Home("13800001204")
        val screen = open(InputMacActivity::class.java)
        val mac = screen.findViewById<EditText>(R.id.et_mac)
        val next = screen.findViewById<TextView>(R.id.tv_next)
        next.performClick()
        assertEquals("请输入设备标签上的MAC地址", ShadowToast.getTextOfLatestToast())
        mac.setText("0212CC00008D15")
        next.performClick()
        assertEquals("请输入16位MAC地址", ShadowToast.getTextOfLatestToast())
        mac.setText("0412CC00008D1500")
        next.performClick()
        val save = Touch.next(screen) as SaveGatewayActivity
        assertEquals("00158D0000CC1204", save.gateway.zigbeeMac)
        save.findViewById<TextView>(R.id.tv_right).performClick()
        assertTrue(Screens.await(10000) { save.isFinishing })
        assertEquals(home.id, home.cloud.table("gateways").values.single { Home.s(it, "zigbeeMac") == "00158D0000CC1204" }["homeId"].asString)
        // Another user's home holds that gateway now: the cloud refuses, and nothing opens.
        Home("13800001205")
        val other = open(InputMacActivity::class.java)
        other.findViewById<EditText>(R.id.et_mac).setText("0412CC00008D1500")
        other.findViewById<TextView>(R.id.tv_next).performClick()
        Screens.await(3000) { ShadowToast.getTextOfLatestToast() == "该网关已被其他用户绑定" }
        assertEquals("该网关已被其他用户绑定", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(other).nextStartedActivity)
    }

    @Test
    fun zigbeeDeviceJoinsThroughTheGatewayAndIsSavedToARoom() {
        val home = Home("13800001203")
        val gw = home.gateway("00158D0000CC1203")
        Mqtt.connect()
        val screen = open(AddZigbeeActivity::class.java, "zigbee_add" to DeviceAdd(1, "一路开关", "http://www.img.devicecloud.example/devices/switch/switch1.png", "长按", "0faa0502"))
        assertTrue(Screens.await(10000) { screen.findViewById<TextView>(R.id.tv_next).text == screen.getString(R.string.common_cancel) })
        assertTrue(home.sent(gw.zigbeeMac, content = "cmd 2A"))
        // The device joins: the gateway announces it, the app asks for its parameters, the gateway reports them.
        val dev = "00158D0000DD1203"
        Mqtt.publish("${gw.zigbeeMac}_60", """{"device_mac":"$dev","gateway_mac":"${gw.zigbeeMac}"}""")
        assertTrue(Screens.await(10000) { home.sent(gw.zigbeeMac, content = "PARAM_READ") })
        Mqtt.publish("${gw.zigbeeMac}_${dev}_param", """{"gatewayMac":"${gw.zigbeeMac}","deviceMac":"$dev","odIndex":"0FAA","deviceType":"05","productType":"02"}""")
        val save = Touch.next(screen) as SaveDeviceActivity
        assertEquals("一路开关", save.findViewById<EditText>(R.id.et_device_name).text.toString())
        save.findViewById<SwitchButton>(R.id.sb_set_room).isChecked = true
        Screens.idle(300)
        Screens.show(save)
        save.findViewById<TextView>(R.id.tv_right).performClick()
        assertTrue(Screens.await(10000) { save.isFinishing })
        val saved = home.cloud.table("devices").values.single { Home.s(it, "zigbeeMac") == dev }
        assertEquals(home.room.id, saved["roomId"].asString)
        assertEquals("一路开关", home.local(saved["id"].asString)?.name)
    }

    @Test
    fun irDevicesAreAddedOnTheIrHostAndAnAcCodeIsMatchedFirst() {
        val home = Home("13800001206")
        val gw = home.gateway("00158D0000CC1206")
        val host = home.device(gw, "00158D0000DD1206", "红外宝", od = "0FE60202")
        val img = "http://www.img.devicecloud.example/devices/ir/tv.png"
        val tv = open(SelectIrHostActivity::class.java, "ir_add" to DeviceAdd(10, "电视", img, deviceKind = "tv"))
        assertTrue(Screens.await(5000) { "红外宝" in Screens.texts(tv) })
        Touch.row(tv, "红外宝")
        val saveTv = Touch.next(tv) as SaveDeviceActivity
        saveTv.findViewById<TextView>(R.id.tv_right).performClick()
        assertTrue(Screens.await(5000) { saveTv.isFinishing })
        val savedTv = home.cloud.table("irDevices").values.single { it["homeId"].asString == home.id && it["name"].asString == "电视" }
        assertEquals(host.id, savedTv["deviceId"].asString)
        assertEquals(home.room.id, savedTv["roomId"].asString)
        assertEquals(5, home.local(savedTv["id"].asString).type)
        // An air conditioner: pick the host, then the brand, then test its codes until one works.
        val air = open(SelectIrHostActivity::class.java, "ir_add" to DeviceAdd(10, "空调", img, deviceKind = "air"))
        assertTrue(Screens.await(5000) { "红外宝" in Screens.texts(air) })
        Touch.row(air, "红外宝")
        val brands = Touch.next(air) as SelectAcBrandActivity
        Screens.idle(300)
        Touch.row(brands, "海尔")
        val codes = Touch.next(brands) as SelectACCodeActivity
        assertTrue(Screens.texts(codes).contains("测试按钮（1/19）"))
        val button = codes.findViewById<View>(R.id.iv_compare_code)
        val t = SystemClock.uptimeMillis()
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        assertTrue(Screens.await(5000) { home.cloud.table("deviceLogs").values.count { Home.s(it, "gatewayMac") == gw.zigbeeMac } >= 2 })
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 1f, 1f, 0))
        Screens.idle(300)
        codes.supportFragmentManager.findFragmentByTag("ac_code")!!.requireView().findViewById<TextView>(R.id.tv_yes).performClick()
        Screens.idle(300)
        codes.findViewById<View>(R.id.iv_add_temp).performClick()
        assertTrue(Screens.await(5000) { codes.supportFragmentManager.findFragmentByTag("ac_code")?.isAdded == true })
        Screens.show(codes)
        codes.supportFragmentManager.findFragmentByTag("ac_code")!!.requireView().findViewById<TextView>(R.id.tv_yes).performClick()
        val saveAc = Touch.next(codes) as SaveDeviceActivity
        saveAc.findViewById<TextView>(R.id.tv_right).performClick()
        assertTrue(Screens.await(5000) { saveAc.isFinishing })
        assertEquals(4, home.cloud.table("irDevices").values.single { it["homeId"].asString == home.id && it["name"].asString == "空调" }["type"].asInt)
    }

    @Test
    fun wifiDeviceAnswersSmartConfigAndIsSaved() {
        val home = Home("13800001207")
        home.gateway("00158D0000CC1207")
        Mqtt.connect()
        // The device: hears the credentials broadcast (where the host lets broadcasts through), then answers with its BSSID and IP.
        val heard = java.util.concurrent.atomic.AtomicReference<String>()
        val device = Thread {
            runCatching { DatagramSocket(7001).use { s -> s.soTimeout = 3000; val p = DatagramPacket(ByteArray(256), 256); s.receive(p); heard.set(String(p.data, 0, p.length, Charsets.ISO_8859_1)) } }
            val answer = byteArrayOf(0x18, 0xfe.toByte(), 0x34, 0xa1.toByte(), 0xb2.toByte(), 0xc3.toByte(), 127, 0, 0, 1)
            DatagramSocket().use { it.send(DatagramPacket(answer, answer.size, InetAddress.getByName("127.0.0.1"), 7002)) }
        }.apply { start() }
        val search = Robolectric.buildActivity(SearchWifiActivity::class.java, Intent(home.app, SearchWifiActivity::class.java)
            .putExtra("ssid", "HomeAP").putExtra("bssid", "aa:bb:cc:dd:ee:ff").putExtra("password", "secret123")
            .putExtra("wifi_add", DeviceAdd(13, "WiFi窗帘", "http://www.img.devicecloud.example/devices/wifi/curtain.png", deviceType = "WifiCurtain"))).setup().get()
        assertTrue(Screens.await(10000) { "设备MAC: 00a1b2c3" in Screens.texts(search) })
        device.join()
        heard.get()?.let { assertTrue(it.startsWith("ESPT") && it.contains("HomeAP") && it.contains("secret123")) }
        Touch.row(search, "设备MAC: 00a1b2c3")
        search.findViewById<TextView>(R.id.tv_next).performClick()
        val save = Touch.next(search) as SaveDeviceActivity
        assertEquals("00a1b2c3", save.findViewById<TextView>(R.id.tv_zigbee_mac).text.toString())
        save.findViewById<TextView>(R.id.tv_right).performClick()
        assertTrue(Screens.await(5000) { save.isFinishing })
        val saved = home.cloud.table("devices").values.single { Home.s(it, "wifiMac") == "00a1b2c3" }
        assertEquals("WifiCurtain", saved["deviceType"].asString)
        assertEquals(2, home.local(saved["id"].asString).type)
    }

    /** Scanning needs the camera: asked for once, then the scanner's result carries the label's MAC or serial. */
    private fun scan(screen: android.app.Activity, button: Int, text: String) {
        screen.findViewById<View>(button).performClick()
        Screens.answerPermissions(screen, allow = true)
        val scanner = shadowOf(screen).nextStartedActivity
        assertEquals(CaptureActivity::class.java.name, scanner.component!!.className)
        shadowOf(screen).receiveResult(scanner, android.app.Activity.RESULT_OK, Intent().putExtra("codedContent", text))
    }

    @Test
    fun bojinGatewayMacIsScannedFromItsLabel() {
        Home("13800001208")
        val method = open(AddBojinMethodActivity::class.java)
        method.findViewById<View>(R.id.item_method_scan).performClick()
        Screens.answerPermissions(method, allow = false)
        assertEquals("扫码添加铂金网关需要相机权限", ShadowToast.getTextOfLatestToast())
        scan(method, R.id.item_method_scan, "0812CC00008D1500")
        val save = Touch.next(method) as SaveGatewayActivity
        assertEquals("00158D0000CC1208", save.gateway.zigbeeMac)
    }

    @Test
    fun smartBedSerialIsScannedAndSaved() {
        val home = Home("13800001209")
        home.gateway("00158D0000CC1209")
        Mqtt.connect()
        val bed = open(WifiAddBedActivity::class.java, "wifi_add" to DeviceAdd(13, "智能床", "http://www.img.devicecloud.example/devices/wifi/bed.png",
            deviceCode = "smartBed", deviceType = "smartBed"))
        bed.findViewById<TextView>(R.id.tv_start).performClick()
        assertEquals("设备序列号不能为空", ShadowToast.getTextOfLatestToast())
        scan(bed, R.id.iv_sys, "BED001209")
        assertEquals("BED001209", bed.findViewById<EditText>(R.id.et_device_mac).text.toString())
        bed.findViewById<TextView>(R.id.tv_start).performClick()
        assertTrue(Screens.await(5000) { home.cloud.table("devices").values.any { Home.s(it, "wifiMac") == "BED001209" } })
        Screens.show(bed)
    }

    @Test
    fun addingStopsWhereItsRulesSay() {
        val home = Home("13800001210")
        home.gateway("00158D0000CC1210")
        // One gateway per home.
        val select = open(SelectDeviceActivity::class.java)
        Screens.idle(500)
        Touch.row(select, "无线网关")
        assertTrue(Screens.await(3000) { ShadowToast.getTextOfLatestToast() == "家庭下已经存在网关" })
        assertNull(shadowOf(select).nextStartedActivity)
        // A device needs a name, and a room holding 50 devices takes no more.
        runBlocking(Dispatchers.IO) { HomeDatabase.getInstance(home.app).roomDao().insertRooms(home.room.copy(deviceCount = 50)) }
        val save = Robolectric.buildActivity(SaveDeviceActivity::class.java, Intent(home.app, SaveDeviceActivity::class.java)
            .putExtra("device", Device("", name = "一路开关", zigbeeMac = "00158D0000DD1210", type = 1, imgUrl = ""))).setup().get()
        save.findViewById<EditText>(R.id.et_device_name).setText(" ")
        save.findViewById<TextView>(R.id.tv_right).performClick()
        assertEquals(save.getString(R.string.save_device_need_name), ShadowToast.getTextOfLatestToast())
        save.findViewById<EditText>(R.id.et_device_name).setText("一路开关")
        save.findViewById<SwitchButton>(R.id.sb_set_room).isChecked = true
        Screens.idle(300)
        save.findViewById<TextView>(R.id.tv_right).performClick()
        assertEquals("该房间已经有50个设备，请添加至其他房间", ShadowToast.getTextOfLatestToast())
        assertTrue(home.cloud.table("devices").values.none { Home.s(it, "zigbeeMac") == "00158D0000DD1210" })
    }
}
