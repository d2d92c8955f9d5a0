/*
 * Robolectric tests that walk each add-device path screen by screen, from the device-type list
 * through search or entry to the save page. Each test makes a Home for its own phone number and
 * opens a screen with its extras. It then taps, types or scans, and waits with Screens.await until
 * the result shows in the cloud tables and in the local Room database. Messages published with
 * Mqtt play the gateway's side of a join. UDP packets on the loopback address play the gateway's
 * and the Wi-Fi device's side of a LAN search.
 */
package com.torbenix.gthome.device

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cloud.GatewayLan
import com.google.gson.JsonObject
import com.kyleduo.switchbutton.SwitchButton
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
import com.torbenix.module_device.util.searchgateway.SearchGatewayUtil
import com.torbenix.service_device.db.entity.Device
import com.yzq.zxinglibrary.android.CaptureActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWifiInfo
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress

/** Adding from the Device tab's "+": a type from the asset, gateways (LAN search, typed or scanned MAC), Zigbee, IR and Wi-Fi devices. */
@RunWith(RobolectricTestRunner::class)
class AddDeviceTest {
    @After
    fun tearDown() = Screens.reset()

    /**
     * Used only as the image of each DeviceAdd that opens a screen; no test checks it.
     */
    private val img = "http://www.img.devicecloud.example/d.png"

    @Test
    fun deviceTypesComeFromTheAssetAndOpenTheirAddFlow() {
        Home("13800001201")
        val screen = open(SelectDeviceActivity::class.java)
        Screens.idle(500)
        assertTrue(screen.shows("网关", "开关面板", "红外遥控", "WiFi设备", "无线网关", "一路开关"))
        screen.row("一路开关")
        // nextStartedActivity reads the intent the row started without launching it, so the test
        // checks only the target class and the DeviceAdd extra, whose deviceCode is the lower-case
        // "0faa0502".
        val zigbee = shadowOf(screen).nextStartedActivity
        assertEquals(AddZigbeeActivity::class.java.name, zigbee.component!!.className)
        assertEquals("0faa0502", zigbee.getParcelableExtra<DeviceAdd>("zigbee_add")!!.deviceCode)
        Screens.show(screen)
    }

    /** The app finds the gateway stand-in on the LAN, reads its MACs, saves it in the cloud and Room, then hears it over MQTT. */
    @Test
    fun gatewayFoundOnLanIsSavedAndThenHeardOverMqtt() {
        val home = Home("13800001202")
        Mqtt.connect()
        val loopback = InetAddress.getByName("127.0.0.1")
        // Reports loopback as the phone's Wi-Fi address, the same address GatewayLan is given, so
        // the search and the gateway meet on 127.0.0.1.
        shadowOf(home.app.getSystemService(Context.WIFI_SERVICE) as WifiManager)
            .setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setInetAddress(loopback) })
        val mac = "00158D0000CC1202"
        SearchGatewayUtil.INSTANCE.clearHistory() // gateways an earlier search already reported (on this same loopback address)
        // use closes GatewayLan when the block ends, so the cloud, Room and MQTT checks below run
        // without it.
        GatewayLan(loopback, "C8:93:46:00:12:02", mac).use {
            val search = open(SearchGatewayActivity::class.java, "gateway_add" to DeviceAdd(0, "无线网关", img))
            assertTrue(Screens.await(15000) { search.shows("设备MAC: $mac") })
            search.row("设备MAC: $mac")
            search.tap(R.id.tv_next)
            val save = search.next()
            // The save page shows the Wi-Fi MAC with its colons dropped: "C8:93:46:00:12:02"
            // becomes "C89346001202".
            assertTrue(save.shows("无线网关", mac, "C89346001202"))
            save.tap(R.id.tv_right)
            assertTrue(Screens.await(10000) { save.isFinishing })
        }
        val saved = home.row("gateways", "zigbeeMac", mac)
        assertEquals(listOf(home.id, "Y", "C89346001202"), listOf("homeId", "zdrwbz", "wifiMac").map { Home.s(saved, it) })
        val id = saved["id"].asString
        // Runs the DAO call on Dispatchers.IO and blocks until it returns; being a function, it
        // reads Room afresh on each call, which is what lets await poll it.
        fun local() = runBlocking(Dispatchers.IO) { home.db.gatewayDao().getGateway(id) }
        assertEquals(mac, local().zigbeeMac)
        Mqtt.publish(mac, """{"gatewayId":"$id","defendStatus":"01"}""") // on the topic saving subscribed to
        assertTrue(Screens.await(10000) { local().defendStatus == "01" })
    }

    @Test
    fun typedMacIsReversedCheckedByTheCloudAndSaved() {
        val home = Home("13800001204")
        val screen = open(InputMacActivity::class.java)
        // Each bad entry is refused with its own toast: an empty field asks for the label's MAC,
        // and a 14-character one asks for 16.
        for ((mac, refusal) in listOf("" to "请输入设备标签上的MAC地址", "0212CC00008D15" to "请输入16位MAC地址")) {
            screen.type(R.id.et_mac, mac)
            screen.tap(R.id.tv_next)
            assertEquals(refusal, toast())
        }
        // The MAC is taken byte-reversed: the pairs 04 12 CC 00 00 8D 15 00 read backwards give
        // 00158D0000CC1204, the zigbeeMac checked next.
        screen.type(R.id.et_mac, "0412CC00008D1500")
        screen.tap(R.id.tv_next)
        val save = screen.next() as SaveGatewayActivity
        assertEquals("00158D0000CC1204", save.gateway.zigbeeMac)
        save.tap(R.id.tv_right)
        assertTrue(Screens.await(10000) { save.isFinishing })
        assertEquals(home.id, Home.s(home.row("gateways", "zigbeeMac", "00158D0000CC1204"), "homeId"))
        // Another user's home holds that gateway now: the cloud refuses, and nothing opens.
        Home("13800001205")
        // A new Home with a different phone number types the same MAC that the first home now
        // holds.
        val other = open(InputMacActivity::class.java)
        other.type(R.id.et_mac, "0412CC00008D1500")
        other.tap(R.id.tv_next)
        assertTrue(Screens.await(3000) { toast() == "该网关已被其他用户绑定" })
        assertNull(shadowOf(other).nextStartedActivity)
    }

    /** Scanning needs the camera; the scanner's result carries the label's text. */
    private fun scan(screen: Activity, button: Int, text: String) {
        // The tap asks for the camera first; only once that is allowed does the scanner start, and
        // its result carries the text in "codedContent".
        screen.tap(button)
        Screens.answerPermissions(screen, allow = true)
        val scanner = shadowOf(screen).nextStartedActivity
        assertEquals(CaptureActivity::class.java.name, scanner.component!!.className)
        shadowOf(screen).receiveResult(scanner, Activity.RESULT_OK, Intent().putExtra("codedContent", text))
    }

    @Test
    fun bojinGatewayMacIsScannedFromItsLabel() {
        Home("13800001208")
        val method = open(AddBojinMethodActivity::class.java)
        method.tap(R.id.item_method_scan)
        // Refused here, the camera permission gives a toast and starts no scanner; the scan on the
        // next line allows it.
        Screens.answerPermissions(method, allow = false)
        assertEquals("扫码添加铂金网关需要相机权限", toast())
        scan(method, R.id.item_method_scan, "0812CC00008D1500")
        // The scanned label goes through the same reversal as a typed MAC: 0812CC00008D1500
        // becomes 00158D0000CC1208.
        assertEquals("00158D0000CC1208", (method.next() as SaveGatewayActivity).gateway.zigbeeMac)
    }

    @Test
    fun zigbeeDeviceJoinsThroughTheGatewayAndIsSavedToARoom() {
        val home = Home("13800001203")
        val gw = home.gateway("00158D0000CC1203").zigbeeMac!!
        Mqtt.connect()
        val screen = open(AddZigbeeActivity::class.java, "zigbee_add" to DeviceAdd(1, "一路开关", img, "", "0faa0502"))
        // The next button reads the cancel string once joining has begun, so the wait below does
        // not start before the permit-join has gone out.
        assertTrue(Screens.await(10000) { screen.findViewById<TextView>(R.id.tv_next).text == screen.getString(R.string.common_cancel) })
        assertTrue(home.sent(gw, content = "cmd 2A")) // permit-join
        // The gateway announces the device, the app asks for its parameters, the gateway reports them.
        val dev = "00158D0000DD1203"
        // Published on the gateway's topic suffixed _60 to announce the device; the param topic
        // that follows carries the odIndex, deviceType and productType.
        Mqtt.publish("${gw}_60", """{"device_mac":"$dev","gateway_mac":"$gw"}""")
        assertTrue(Screens.await(10000) { home.sent(gw, content = "PARAM_READ") })
        Mqtt.publish("${gw}_${dev}_param", """{"gatewayMac":"$gw","deviceMac":"$dev","odIndex":"0FAA","deviceType":"05","productType":"02"}""")
        val save = screen.next()
        assertTrue(save.shows("一路开关", dev))
        // With the room switch on, the save waits for the room list to fill, since the device is
        // then saved to home.room.
        save.findViewById<SwitchButton>(R.id.sb_set_room).isChecked = true
        assertTrue(Screens.await(3000) { (save as SaveDeviceActivity).roomRVAdapter.itemCount > 0 })
        Screens.show(save)
        save.tap(R.id.tv_right)
        assertTrue(Screens.await(10000) { save.isFinishing })
        val saved = home.row("devices", "zigbeeMac", dev)
        assertEquals(home.room.id, Home.s(saved, "roomId"))
        assertEquals("一路开关", home.local(saved["id"].asString)?.name)
    }

    @Test
    fun irDevicesAreAddedOnTheIrHostAndAnAcCodeIsMatchedFirst() {
        val home = Home("13800001206")
        val gw = home.gateway("00158D0000CC1206")
        val host = home.device(gw, "00158D0000DD1206", "红外宝", od = "0FE60202")
        // Opens the IR host list for one deviceKind, waits for the host row, taps it and returns
        // the screen that opens next.
        fun pickHost(kind: String, name: String) = open(SelectIrHostActivity::class.java, "ir_add" to DeviceAdd(10, name, img, deviceKind = kind))
            .also { assertTrue(Screens.await(5000) { it.shows("红外宝") }); it.row("红外宝") }.next()
        // single fails if the home has no irDevices row with this name or has several, so each
        // device is saved exactly once.
        fun save(screen: Activity, name: String): JsonObject {
            // The page lists the home's rooms before the save (until then it saves no room).
            assertTrue(Screens.await(5000) { (screen as SaveDeviceActivity).roomRVAdapter.itemCount > 0 })
            screen.tap(R.id.tv_right)
            assertTrue(Screens.await(5000) { screen.isFinishing })
            return home.cloud.table("irDevices").values.single { Home.s(it, "homeId") == home.id && Home.s(it, "name") == name }
        }
        val tv = save(pickHost("tv", "电视"), "电视")
        assertEquals(listOf(host.id, home.room.id), listOf(Home.s(tv, "deviceId"), Home.s(tv, "roomId")))
        // The local row's type comes from the kind: 5 for the television here, and 4 for the air
        // conditioner below.
        assertEquals(5, home.local(tv["id"].asString)!!.type)
        // An air conditioner: the host, the brand, then its codes are tried until one works.
        val brands = pickHost("air", "空调")
        Screens.idle(300)
        // A search that matches no brand empties the list; cleared again, every brand is back.
        val search = brands.findViewById<EditText>(R.id.et_brand_search)
        search.setText("zzz")
        assertTrue(Screens.await(5000) { !brands.shows("海尔") })
        search.setText("")
        assertTrue(Screens.await(5000) { brands.shows("海尔") })
        brands.row("海尔")
        val codes = brands.next() as SelectACCodeActivity
        assertTrue(codes.shows("测试按钮（1/19）"))
        val t = SystemClock.uptimeMillis()
        // The code button is held down: between ACTION_DOWN and ACTION_UP, both with down time t,
        // at least two device logs for the gateway's MAC must appear.
        codes.findViewById<View>(R.id.iv_compare_code).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        assertTrue(Screens.await(5000) { home.cloud.table("deviceLogs").values.count { Home.s(it, "gatewayMac") == gw.zigbeeMac } >= 2 })
        codes.findViewById<View>(R.id.iv_compare_code).dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 1f, 1f, 0))
        // Waits for the "ac_code" dialog to be added and answers yes; the lambda looks the
        // fragment up afresh on each poll.
        fun yes() {
            Screens.idle(300)
            val dialog = { codes.supportFragmentManager.findFragmentByTag("ac_code") }
            assertTrue(Screens.await(5000) { dialog()?.isAdded == true })
            dialog()!!.requireView().findViewById<View>(R.id.tv_yes).performClick()
        }
        yes() // it switched on
        codes.tap(R.id.iv_add_temp)
        yes() // and it went to 27 °C
        val saveAc = codes.next()
        assertEquals(4, save(saveAc, "空调")["type"].asInt)
        // The saved device closes the code screen too, passing success back along the add-device chain.
        shadowOf(codes).receiveResult(saveAc.intent, shadowOf(saveAc).resultCode, shadowOf(saveAc).resultIntent)
        assertTrue(codes.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(codes).resultCode)
    }

    @Test
    fun wifiDeviceAnswersSmartConfigAndIsSaved() {
        val home = Home("13800001207")
        home.gateway("00158D0000CC1207")
        Mqtt.connect()
        // The device, having heard the credentials ESPTouch broadcasts, answers with its BSSID and IP.
        val answer = byteArrayOf(0x18, 0xfe.toByte(), 0x34, 0xa1.toByte(), 0xb2.toByte(), 0xc3.toByte(), 127, 0, 0, 1)
        // The sender thread sends the same answer twenty times, 300 ms apart (about six seconds),
        // to loopback port 7002, so one copy lands while the search screen is listening.
        Thread { DatagramSocket().use { s -> repeat(20) { Thread.sleep(300); s.send(DatagramPacket(answer, answer.size, InetAddress.getByName("127.0.0.1"), 7002)) } } }.start()
        // The SSID, BSSID and password extras are what the search page works with; the DeviceAdd's
        // deviceType is what the saved row keeps.
        val search = open(SearchWifiActivity::class.java, "ssid" to "HomeAP", "bssid" to "aa:bb:cc:dd:ee:ff", "password" to "secret123",
            "wifi_add" to DeviceAdd(13, "WiFi窗帘", img, deviceType = "WifiCurtain"))
        assertTrue(Screens.await(10000) { search.shows("设备MAC: 00a1b2c3") })
        search.row("设备MAC: 00a1b2c3")
        search.tap(R.id.tv_next)
        val save = search.next()
        assertTrue(save.shows("00a1b2c3"))
        save.tap(R.id.tv_right)
        assertTrue(Screens.await(5000) { save.isFinishing })
        // A Wi-Fi device is found by its wifiMac, not a zigbeeMac, and is kept locally with type
        // 2.
        val saved = home.row("devices", "wifiMac", "00a1b2c3")
        assertEquals("WifiCurtain", Home.s(saved, "deviceType"))
        assertEquals(2, home.local(saved["id"].asString)!!.type)
    }

    @Test
    fun smartBedSerialIsScannedAndSaved() {
        val home = Home("13800001209")
        home.gateway("00158D0000CC1209")
        Mqtt.connect()
        val bed = open(WifiAddBedActivity::class.java, "wifi_add" to DeviceAdd(13, "智能床", img, deviceCode = "smartBed", deviceType = "smartBed"))
        bed.tap(R.id.tv_start)
        // Starting with no serial is refused; the scan then fills the field, and the second start
        // saves it to the cloud with the serial as wifiMac.
        assertEquals("设备序列号不能为空", toast())
        scan(bed, R.id.iv_sys, "BED001209")
        assertTrue(bed.shows("BED001209"))
        bed.tap(R.id.tv_start)
        assertTrue(Screens.await(5000) { home.cloud.table("devices").values.any { Home.s(it, "wifiMac") == "BED001209" } })
    }

    @Test
    fun addingStopsWhereItsRulesSay() {
        val home = Home("13800001210")
        home.gateway("00158D0000CC1210")
        val select = open(SelectDeviceActivity::class.java)
        Screens.idle(500)
        select.row("无线网关")
        assertTrue(Screens.await(3000) { toast() == "家庭下已经存在网关" }) // one gateway per home
        assertNull(shadowOf(select).nextStartedActivity)
        // A device needs a name, and a room holding 50 devices takes no more.
        home.rooms(home.room.copy(deviceCount = 50))
        val save = open(SaveDeviceActivity::class.java, "device" to Device("", "一路开关", zigbeeMac = "00158D0000DD1210", type = 1))
        // A name of one space is refused as if empty.
        save.type(R.id.et_device_name, " ")
        save.tap(R.id.tv_right)
        assertEquals(save.getString(R.string.save_device_need_name), toast())
        save.type(R.id.et_device_name, "一路开关")
        save.findViewById<SwitchButton>(R.id.sb_set_room).isChecked = true
        assertTrue(Screens.await(3000) { (save as SaveDeviceActivity).roomRVAdapter.itemCount > 0 })
        save.tap(R.id.tv_right)
        assertEquals("该房间已经有50个设备，请添加至其他房间", toast())
        // Both refusals stop before the cloud: no device row with this zigbeeMac exists.
        assertTrue(home.cloud.table("devices").values.none { Home.s(it, "zigbeeMac") == "00158D0000DD1210" })
    }
}
