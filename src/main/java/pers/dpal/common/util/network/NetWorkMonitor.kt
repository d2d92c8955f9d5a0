/*
 * Tracks whether the device is on Wi‑Fi, on mobile data or offline, and pushes each change to
 * registered listener lambdas through one shared instance. init picks a platform callback by API
 * level, or a connectivity broadcast receiver on the oldest versions. Every path leads into
 * postState, which records netState and then notifies a snapshot of the listeners. netState reads
 * NONE until init runs and a first event arrives.
 */
package pers.dpal.common.util.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.NetworkRequest
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build

import androidx.core.content.ContextCompat

import java.net.InetAddress

import kotlin.LazyThreadSafetyMode

/**
 * @Description:网络状态检测监听
 */
class NetWorkMonitor private constructor() {

    /**
     * Set by init; getWifiInfo force-unwraps it, so calling that before init throws
     * NullPointerException.
     */
    var context: Context? = null
    companion object {
        val INSTANCE:NetWorkMonitor by lazy(LazyThreadSafetyMode.SYNCHRONIZED){
            NetWorkMonitor()
        }
    }

    /**
     * Guarded by locking on the list itself; duplicates are allowed, so a lambda added twice is
     * notified twice.
     */
    val observables = ArrayList<(NetState) -> Unit>()
    var netState: NetState = NetState.NONE

    fun init(context: Context) {
        this.context = context
        val connectivityManager = ContextCompat.getSystemService(context, ConnectivityManager::class.java)
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //注册网络监听（监听网络的可用状态以及网络类型）
            connectivityManager?.registerDefaultNetworkCallback(networkCallback)
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val builder = NetworkRequest.Builder().build()
            connectivityManager!!.registerNetworkCallback(builder, networkCallback)
        } else {
            val intentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            context.registerReceiver(NetStateReceiver(), intentFilter)
        }
    }

    /**
     * 网络状态监听
     */
    val networkCallback = object : ConnectivityManager.NetworkCallback() {

        // Availability alone posts nothing; the state changes only once capabilities report the
        // network as validated.
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
        }

        /**
         * 当网络断开时回调
         */
        override fun onLost(network: Network) {
            super.onLost(network)
            postState(NetState.NONE)
        }

        /**
         * 网络变化时回调
         */
        override fun onCapabilitiesChanged(
            network: Network?,
            networkCapabilities: NetworkCapabilities
        ) {
            super.onCapabilitiesChanged(network, networkCapabilities)
            // Unvalidated updates leave netState unchanged, and any validated transport other than
            // Wi‑Fi, such as Ethernet, is reported as MOBILE.
            if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                //判断网络类型
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    postState(NetState.WIFI)
                } else {
                    postState(NetState.MOBILE)
                }
            }
        }
    }

    /**
     * 添加网络状态监听
     */
    fun addObservables(immediate: Boolean = true, observable: (NetState) -> Unit) {
        synchronized(observables) { observables.add(observable) }
        // The new listener is called at once on the caller's thread; if no event has arrived yet,
        // it receives NONE.
        if (immediate) {
            observable.invoke(netState)
        }
    }

    /**
     * 移除网络状态监听
     */
    fun removeObservable(observable: (NetState) -> Unit) {
        // Kotlin lambdas compare by identity, so the caller must pass the instance it added, and
        // only the first match is removed.
        synchronized(observables) { observables.remove(observable) }
    }

    private fun postState(state: NetState) {
        netState = state
        // Observers run on the thread that delivered the event, over a snapshot of the list.
        val snapshot = synchronized(observables) { ArrayList(observables) }
        for (item in snapshot) {
            item.invoke(state)
        }
    }

    inner class NetStateReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            if (ConnectivityManager.CONNECTIVITY_ACTION == intent!!.action) { //监听网络连接的变化
                val conn = ContextCompat.getSystemService(context!!, ConnectivityManager::class.java)
                val networkInfo: NetworkInfo? = conn?.activeNetworkInfo
                if (networkInfo == null) {
                    postState(NetState.NONE)
                } else if (networkInfo.isConnected) { //JOIN:当连接上可用网络之后
                    // A connected network of any other type posts nothing, keeping the previous
                    // netState.
                    if (networkInfo.type == ConnectivityManager.TYPE_WIFI) { //为wifi网络
                        postState(NetState.WIFI)
                    } else if (networkInfo.type == ConnectivityManager.TYPE_MOBILE) { //移动网络
                        postState(NetState.MOBILE)
                    }
                } else {
                    postState(NetState.NONE)
                }
            }
        }
    }


    fun getWifiInfo(): WifiInfo? {
        return ContextCompat.getSystemService(
            context!!,
            WifiManager::class.java
        )?.connectionInfo
    }

    fun getLocalIpAddress(context: Context): InetAddress? {
        return try {
            val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wifiInfo = wifiManager.connectionInfo
            val i = wifiInfo.ipAddress
            // ipAddress packs the lowest byte first, so bytes are taken from the low end: i =
            // 0x04030201 gives 1, 2, 3, 4, that is 1.2.3.4.
            val ip = byteArrayOf(
                (i and 0xFF).toByte(),
                ((i shr 8) and 0xFF).toByte(),
                ((i shr 16) and 0xFF).toByte(),
                ((i shr 24) and 0xFF).toByte()
            )
            InetAddress.getByAddress(ip)
        } catch (ex: Exception) {
            null
        }
    }
}
