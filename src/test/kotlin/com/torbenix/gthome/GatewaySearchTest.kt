package com.torbenix.gthome

import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.view.View
import cloud.GatewayLan
import com.torbenix.gthome.host.Cloud
import com.torbenix.gthome.host.MqttHost
import com.torbenix.gthome.host.Screens
import com.torbenix.module_device.R
import com.torbenix.module_device.ui.adddevice.addgateway.connectwifi.GatewayConnectWifiActivity
import com.torbenix.module_device.ui.adddevice.addgateway.searchgateway.SearchGatewayActivity
import com.torbenix.service_device.db.entity.Gateway
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWifiInfo
import java.net.InetAddress

/** Adding a gateway: the search screen finds it over mDNS on the LAN and reads its Zigbee MAC over TCP, also after a gateway's Wi-Fi reset. */
@RunWith(RobolectricTestRunner::class)
class GatewaySearchTest {
    @After
    fun tearDown() = Screens.reset()

    @Test
    fun searchShowsGatewayAdvertisedOnLan() {
        val loopback = InetAddress.getByName("127.0.0.1")
        // The phone's Wi-Fi address, which SearchGatewayUtil binds mDNS to: here the loopback the stand-in is on.
        val wifi = RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE) as WifiManager
        // The connection info must carry an address for the search to bind to.
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setInetAddress(loopback) })
        // A gateway's Wi-Fi reset earlier in the same run searches by Wi-Fi MAC only (none answers here).
        Cloud.server // before the app's Retrofit clients, which the reset screen's repository creates
        val reset = Robolectric.buildActivity(GatewayConnectWifiActivity::class.java,
            Intent().putExtra("gateway", Gateway("gw-reset", wifiMac = "C89346000099"))).setup().get()
        // The reset search must fail first (the failure toast within 15 s), so the search below
        // runs after a finished reset in the same process.
        reset.findViewById<View>(R.id.tv_next).performClick()
        assertTrue(Screens.await(15000) { ShadowToast.showedToast("网关配对失败，请重试！") })
        // The gateway is advertised only inside this block, and use closes it even when an
        // assertion fails.
        GatewayLan(loopback, "C8:93:46:00:00:01", "00158D0000AA0002").use {
            val screen = Robolectric.buildActivity(SearchGatewayActivity::class.java).setup().get()
            // The Zigbee MAC is shown only after it is read over TCP, so the wait covers both the
            // mDNS lookup and the read.
            assertTrue(Screens.await(15000) { "设备MAC: 00158D0000AA0002" in Screens.texts(screen) })
            Screens.show(screen)
        }
    }
}
