/*
 * Checks two app-wide services in Robolectric. The first test fakes a Wi-Fi connection and drives
 * the one network callback registered with ConnectivityManager into GatewaySetWifiActivity. A
 * validated Wi-Fi capability change shows the SSID, and losing the network shows a toast. The
 * second test sets a JPush key in the manifest and clears the stored id, so TestActivity's start
 * registers for push and stores JPush's registration id through SPUtil.
 */
package com.torbenix.gthome.shell

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.widget.TextView
import cn.jpush.android.api.JPushInterface
import com.torbenix.gthome.R
import com.torbenix.gthome.host.Screens
import com.torbenix.gthome.ui.TestActivity
import com.torbenix.module_device.ui.adddevice.addgateway.setwifi.GatewaySetWifiActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWifiInfo
import pers.dpal.common.util.SPUtil

/** The app-wide parts: network state monitoring as a screen uses it, and the push test screen. */
@RunWith(RobolectricTestRunner::class)
class AppShellTest {
    @After
    fun tearDown() = Screens.reset()

    @Test
    fun networkChangesReachTheWifiSetupScreen() {
        val app = RuntimeEnvironment.getApplication()
        // Coarse location is granted because Android hides the SSID from apps without a location
        // permission.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        val wifi = ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID("HomeWifi"); shadowOf(it).setBSSID("02:00:00:00:00:07") }
        shadowOf(app.getSystemService(Context.WIFI_SERVICE) as WifiManager).setConnectionInfo(wifi)
        val screen = Robolectric.buildActivity(GatewaySetWifiActivity::class.java).setup().get()
        Screens.idle(500)
        // The callback the app registered with the system (BaseApplication starts NetWorkMonitor).
        val callback = shadowOf(app.getSystemService(ConnectivityManager::class.java)).networkCallbacks.single()
        val network = ShadowNetwork.newInstance(7)
        val caps = ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        }
        // The capability change reports Wi-Fi transport with VALIDATED and is delivered straight
        // to the app's callback.
        callback.onCapabilitiesChanged(network, caps)
        assertEquals("当前网络: HomeWifi", screen.findViewById<TextView>(R.id.tv_wifi_name).text.toString())
        // Clears earlier toasts so the latest one comes from onLost.
        ShadowToast.reset()
        callback.onLost(network)
        assertEquals(screen.getString(R.string.set_wifi_no_wifi), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun testActivityRegistersForPushInDebugMode() {
        // The JPush app key a build puts in the manifest (meta-data JPUSH_APPKEY); this one has none.
        val app = RuntimeEnvironment.getApplication()
        // The key goes into the package's metadata before the activity starts.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData =
            Bundle().apply { putString("JPUSH_APPKEY", "test-app-key") }
        // The id is emptied first, so the non-empty check below passes only once registration
        // stores an id.
        SPUtil.putString("registrationID", "")
        val screen = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        // The app keeps the id it was registered under (its push receiver), which logins send.
        assertTrue(Screens.await { SPUtil.getString("registrationID").isNotEmpty() })
        // The stored id must equal the one JPushInterface reports.
        assertEquals(JPushInterface.getRegistrationID(screen), SPUtil.getString("registrationID"))
    }
}
