/*
 * The first test builds frames straight from the command singletons and passes each through
 * content(), which rebuilds the frame from its content and requires an exact match. The second
 * test reaches DeviceService and MusicBgService through ARouter on a Home with a gateway, a lamp
 * and a background-music device. It switches the lamp and checks the cloud, then publishes a
 * gateway report over the broker and polls the music state flow until the report shows in it.
 */
package com.torbenix.gthome.device

import com.alibaba.android.arouter.launcher.ARouter
import com.example.penn.jz_core.command.device.AcCommand
import com.example.penn.jz_core.command.device.SwitchPanelCommand
import com.example.penn.jz_core.command.gateway.GatewayCommand
import com.torbenix.gthome.host.Screens
import com.torbenix.module_mqtt.MqttManager
import com.torbenix.service_device.service.DeviceService
import com.torbenix.service_device.service.MusicBgService
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The device and background-music services as other modules reach them through ARouter, and the gateway frames they send. */
@RunWith(RobolectricTestRunner::class)
class DeviceServicesTest {
    @After
    fun tearDown() = Screens.reset()

    /**
     * The frame is 2A, then the content length in bytes as two hex digits, the content, the low
     * byte of the sum of the content bytes, and 23. For content 0102 the length is 01 and the sum
     * 03, giving 2A0101020323. The two-digit length field is why content() can cut four characters
     * from each end.
     */
    private fun frame(content: String) = "2A%02X%s%02X23".format(content.length / 2, content, content.chunked(2).sumOf { it.toInt(16) } and 0xFF)

    /** A frame's content, checked against its head, length byte, add-check and tail. */
    private fun content(frame: String) = frame.substring(4, frame.length - 4).also { assertEquals(frame(it), frame) }

    @Test
    fun gatewayAndDeviceFramesAreWellFormedAndAddressed() {
        val gw = "00158D0000CC1501"
        val dev = "00158D0000DD1501"
        assertTrue(content(GatewayCommand.getInstance().gatewayMacCmd).contains("0000000000000000"))
        // The gateway MAC is passed in lowercase for the open command, yet the frame must hold it
        // in uppercase, the way gw is written.
        val open = content(GatewayCommand.getInstance().getControlGatewayAddDeviceCmd(gw.lowercase(), true))
        val close = content(GatewayCommand.getInstance().getControlGatewayAddDeviceCmd(gw, false))
        assertTrue(open.contains(gw) && open.endsWith("010101F00000") && close.endsWith("010201F00000"))
        // 8686 and 33168 must appear as 21EE and 8190, each with its high byte first, followed by
        // the host name's ASCII bytes in hex.
        assertTrue(content(GatewayCommand.getInstance().getConfigGatewayIpAndPortCmd(gw, 8686, 33168, "config.server.example"))
            .contains("21EE8190" + "config.server.example".toByteArray().joinToString("") { "%02X".format(it) }))
        val on = content(SwitchPanelCommand.getInstance().getSwitchCmd("0FAA", dev, "01", 1, 1))
        val off = content(SwitchPanelCommand.getInstance().getSwitchCmd("0FAA", dev, "01", 1, 2))
        // A last argument of 1 or 2 to getSwitchCmd must end the frame in 0101 or 0102.
        assertTrue(on.contains(dev) && on.endsWith("0101") && off.endsWith("0102"))
        assertTrue(content(AcCommand.getInstance().getACTempCmd(gw, dev, 27)).contains(dev))
    }

    @Test
    fun otherModulesFindAndSwitchDevicesAndHearBackgroundMusicState() {
        val home = Home("13800001502")
        val gw = home.gateway("00158D0000CC1502")
        val lamp = home.device(gw, "00158D0000DD1502", "书房灯")
        val music = home.device(gw, "00158D0000EE1502", "背景音乐", od = "0FE60702")
        val devices = ARouter.getInstance().navigation(DeviceService::class.java)
        runBlocking {
            // Only the one gateway that Home.gateway stored is returned.
            assertEquals(listOf(gw.id), devices.fetchLocalGateways()!!.map { it.id })
            val found = devices.findDevices("书房灯")!!.single()
            // executeDevice gets a copy with switchState 01. The command that results is checked
            // below in the cloud's logs and the cloud record.
            devices.executeDevice(found.copy(switchState = "01"))
        }
        assertTrue(home.sent(gw.zigbeeMac, lamp.zigbeeMac))
        assertEquals("01", home.cloud.table("devices")[lamp.id]!!["switchState"].asString)
        // A background-music report: volume 20 for room 0001, in the frame the gateway relays on <gateway>_Fhwise.
        Mqtt.connect()
        // The topic is subscribed before publishing, and Mqtt.publish also waits a second first.
        MqttManager.getInstance().subscribeTopic("${gw.zigbeeMac}_Fhwise")
        val report = frame("07" + music.zigbeeMac + "0FE602" + "03" + "0001" + "0101" + "00" + "FC0001021214FE")
        Mqtt.publish("${gw.zigbeeMac}_Fhwise", """{"gatewayMac":"${gw.zigbeeMac}","deviceMac":"${music.zigbeeMac}","frame":"$report"}""")
        val states = ARouter.getInstance().navigation(MusicBgService::class.java)
        // The report reaches the app through the broker asynchronously, so the flow's first value
        // is read again until the volume shows 20.
        assertTrue(Screens.await(5000) { runBlocking { states.fetchMusicBgState(music.id).first() }?.volume == 20 })
        assertEquals("0001", runBlocking { states.fetchMusicBgState(music.id).first() }!!.roomNumber)
    }
}
