package com.torbenix.gthome

import android.content.Context
import android.net.wifi.WifiManager
import cloud.GatewayLan
import com.torbenix.gthome.host.MqttHost
import com.torbenix.gthome.host.Screens
import com.torbenix.module_device.ui.adddevice.addgateway.searchgateway.SearchGatewayActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWifiInfo
import java.net.InetAddress

/** Adding a gateway: the search screen finds it over mDNS on the LAN and reads its Zigbee MAC over TCP. */
@RunWith(RobolectricTestRunner::class)
class GatewaySearchTest {
    @After
    fun tearDown() = Screens.reset()

    @Test
    fun searchShowsGatewayAdvertisedOnLan() {
        val loopback = InetAddress.getByName("127.0.0.1")
        // The phone's Wi-Fi address, which SearchGatewayUtil binds mDNS to: here the loopback the stand-in is on.
        val wifi = RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE) as WifiManager
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setInetAddress(loopback) })
        GatewayLan(loopback, "C8:93:46:00:00:01", "00158D0000AA0002").use {
            val screen = Robolectric.buildActivity(SearchGatewayActivity::class.java).setup().get()
            assertTrue(Screens.await(15000) { "设备MAC: 00158D0000AA0002" in Screens.texts(screen) })
            Screens.show(screen)
        }
    }
}
