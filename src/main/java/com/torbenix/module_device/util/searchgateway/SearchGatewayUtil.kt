/*
 * Finds gateways on the local Wi‑Fi network by browsing mDNS for the easylink TCP service with
 * JmDNS, then asks each new gateway over a TCP socket for its ZigBee MAC. startSearch holds a
 * multicast lock and opens a fresh JmDNS bound to the Wi‑Fi address computed in init. Resolved
 * services flow into analysisServiceEvent, which parses the TXT record and skips IPs already in
 * history. Each new gateway is reported both to searchListener and as a Gateway posted on the
 * EventBus. stopSearch releases the lock, closes JmDNS and clears history, so the same gateways
 * are reported again on the next search.
 */
package com.torbenix.module_device.util.searchgateway

import android.content.Context
import android.net.wifi.WifiManager
import android.text.TextUtils
import android.util.Log
import com.torbenix.service_device.db.entity.Gateway
import com.example.penn.jz_core.command.gateway.GatewayCommand
import com.example.penn.jz_core.util.DataTypeUtil
import com.orhanobut.logger.Logger
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.Socket
import java.util.Locale
import javax.jmdns.JmDNS
import javax.jmdns.ServiceEvent
import javax.jmdns.ServiceListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import pers.dpal.common.app.AppHelper
import pers.dpal.common.extension.safeLaunch

/**
 * Search state lives in the fields, and INSTANCE hands out one lazily created object, so callers
 * share the same search.
 */
class SearchGatewayUtil {

    val TAG = "SearchGatewayUtil"
    val _SERV_NAME = "_easylink._tcp.local."

    var addr: InetAddress? = null

    /**
     * IPv4 addresses already reported in the current search. analysisServiceEvent adds an address
     * before querying its socket, so later resolves of the same host are ignored. Cleared by
     * stopSearch and clearHistory.
     */
    val history = arrayListOf<String>()

    var jmDNS: JmDNS? = null
    var mMulticastLock: WifiManager.MulticastLock? = null
    var searchJob : Job? = null

    var searchListener: (
        (ip: String, port: Int, wifiMac: String, zigBeeMac: String) -> Unit
    )? = null

    /**
     * When false, connectGateway returns the sixteen-zero placeholder without opening a socket,
     * and the 8080 retry is skipped.
     */
    var isRequestZigbeeMac = true

    init {
        try {
            val wifi = AppHelper.app.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wifiInfo = wifi.connectionInfo
            val intaddr = wifiInfo.ipAddress
            this.addr = InetAddress.getByAddress(
                byteArrayOf((intaddr and 0xff).toByte(), (intaddr shr 8 and 0xff).toByte(), (intaddr shr 16 and 0xff).toByte(), (intaddr shr 24 and 0xff).toByte())
            )
        } catch (e: IOException) {
            Log.d(TAG, "Error in JmDNS creation: $e")
        }
    }

    private val serviceListener = object : ServiceListener {
        override fun serviceAdded(event: ServiceEvent?) {
            event!!.dns.requestServiceInfo(event.type, event.name, false, 400)
        }

        override fun serviceResolved(event: ServiceEvent?) {
            analysisServiceEvent(event!!)
        }

        override fun serviceRemoved(event: ServiceEvent?) {
            // Nothing to do
        }
    }

    internal fun wifiLock() {
        // MulticastLock用于多播（wifi网络中，需要将自己的信息告诉所有人）
        val mWifiManager: WifiManager =
            AppHelper.app.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // Android filters incoming multicast on Wi‑Fi unless a multicast lock is held, and mDNS
        // replies are multicast. With reference counting on, each acquire needs its own release.
        mMulticastLock = mWifiManager.createMulticastLock(_SERV_NAME)
        mMulticastLock?.setReferenceCounted(true)
        mMulticastLock?.acquire()
    }

    /**
     * 开启搜索，并由参数获取zigbeeMac
     */
    fun startSearch(isRequestZigbeeMac: Boolean) {
        this.isRequestZigbeeMac = isRequestZigbeeMac
        startSearch()
    }

    /**
     * 开启搜索
     */
    fun startSearch() {
        Log.d(TAG, "开始搜索网关")

        // startSearch returns at once. JmDNS creation, which opens network sockets, runs in the
        // launched IO job rather than on the caller's thread.
        Thread {
            //先停止上次搜索
            searchJob?.cancel()
            // The previous JmDNS instance is closed before a new one is created on each start. Only
            // the latest instance is stored in jmDNS and closed by stopSearch.
            searchJob = safeLaunch(CoroutineScope(Dispatchers.IO)) {
                try {
                    wifiLock()
                    jmDNS?.close()
                    jmDNS = JmDNS.create(addr)
                    // serviceAdded only carries a name and type, so it asks JmDNS to resolve the
                    // service within 400 ms. The address and TXT data then arrive in
                    // serviceResolved.
                    jmDNS?.addServiceListener(_SERV_NAME, object : ServiceListener {
                        override fun serviceAdded(event: ServiceEvent?) {
                            event!!.dns.requestServiceInfo(event.type, event.name, false, 400)
                        }

                        override fun serviceResolved(event: ServiceEvent?) {
                            analysisServiceEvent(event!!)
                        }

                        override fun serviceRemoved(event: ServiceEvent?) {
                            // Nothing to do
                        }
                    })
                } catch (e: Exception) {
                    Log.e("SEARCH--", e.message ?: "??????")
                }
            }

        }.start()

    }

    /**
     * 停止搜索并释放wifi
     */
    fun stopSearch() {
        // The lock and history are handled on the caller's thread right away. Removing the
        // listener and closing JmDNS can block on the network, so they run in an IO coroutine.
        mMulticastLock?.release()
        mMulticastLock = null

        searchJob?.cancel()
        history.clear()

        safeLaunch(CoroutineScope(Dispatchers.IO)) {
            try {
                jmDNS?.removeServiceListener(_SERV_NAME, serviceListener)
                jmDNS?.close()
                jmDNS = null
                if (null != mMulticastLock) {
                    mMulticastLock?.release()
                }
                mMulticastLock = null
                searchJob?.cancel()
                history.clear()
            } catch (e: Exception) {
                Log.e("SEARCH--", e.message ?: "??????")
            }
        }

    }

    /**
     * 处理服务事件
     */
    internal fun analysisServiceEvent(event: ServiceEvent?) {

        val serviceName: String = event?.name ?: ""
        // 没有文本信息的事件不处理
        if (event == null || event.info?.textBytes?.any { it != 0.toByte() } != true) {
            return
        }
        // Only the first IPv4 address is used.
        val serviceIp = if (event.info.inet4Addresses.isNotEmpty()) {
            event.info.inet4Addresses[0].hostAddress
        } else {
            ""
        }
        Log.d("analysisServiceEvent: ", history.toString())

        if (history.contains(serviceIp)) {
            Log.d("analysisServiceEvent: ", "true")
            return
        }
        val textInfo = event.info.textBytes
        val map = analysisTextInfo(textInfo)

        // Keys are lowercased by analysisTextInfo. The port falls back to 8686 when socket1_port
        // is absent, and a non-numeric value throws here.
        val port = map["socket1_port"]?.toInt() ?: 8686
        // Colons are stripped, so "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff". A value of "null",
        // or any value containing "nu", is replaced by "255255255255".
        val wifiMac = map["mac"]?.replace(":", "")?.let {
            if (it == "null" || it.contains("nu")) "255255255255" else it
        } ?: "255255255255"


        Logger.d("找到一个网关： name: $serviceName ip: $serviceIp,port: $port,wifiMac: $wifiMac")

        history.add(serviceIp)
        // Runs on Main so the listener and the EventBus post happen there. getZigbeeMacBySocket
        // switches to IO for the socket work.
        safeLaunch(CoroutineScope(Dispatchers.Main)) {
            var gatewayMac = getZigbeeMacBySocket(serviceIp, port)

            // 第一个socket链接无法获取正确的 zigbeeMac 地址
            if((TextUtils.isEmpty(gatewayMac) || gatewayMac == "0000000000000000") && isRequestZigbeeMac) {
                //尝试下一个8080链接
                gatewayMac = getZigbeeMacBySocket(serviceIp, 8080)
            }

            Logger.d("网关name: $serviceName ip: $serviceIp 的ZigBeeMac: $gatewayMac")
            searchListener?.invoke(serviceIp, port, wifiMac, gatewayMac)

            // The posted Gateway has an empty id and uppercase MACs, e.g. "aabbccddeeff" becomes
            // "AABBCCDDEEFF".
            EventBus.getDefault().post(Gateway(
                id = "",
                zigbeeMac = gatewayMac.uppercase(Locale.getDefault()),
                wifiMac = wifiMac.uppercase(Locale.getDefault()),
                wifiIp = serviceIp
            ))
        }
    }

    /**
     * 清空历史纪录
     */
    fun clearHistory() {
        history.clear()
    }

    /**
     * Splits the TXT bytes at every byte from 0x07 to 0x1f, so length prefixes in that range act
     * as separators. For example, 0x09 followed by "MAC=A:B:C" yields the segment "mac=a:b:c". A
     * prefix outside that range stays inside the neighbouring segment. Segments are lowercased and
     * then split on "=". Only entries with exactly one "=" are kept, and a repeated key keeps its
     * last value.
     */
    private fun analysisTextInfo(byteArray: ByteArray): Map<String, String> {
        val list = arrayListOf<String>()
        val size = byteArray.size
        var tempIndex = 0
        for (i in 0 until size) {
            val byte = byteArray[i]
            if (byte in 0x07..0x1f) {
                if (tempIndex != i) {
                    val segment = byteArray.copyOfRange(tempIndex, i).toString(Charsets.UTF_8)
                        .lowercase(Locale.getDefault())
                        .apply { list.add(this) }
                }
                tempIndex = i + 1
            }
        }
        val map = mutableMapOf<String, String>()
        for (stringInfo in list) {
            val keyValueInfo = stringInfo.split("=")
            if (keyValueInfo.size == 2) {
                map[keyValueInfo[0]] = keyValueInfo[1]
            }
        }
        return map
    }

    internal suspend fun getZigbeeMacBySocket(ip: String, port: Int): String {
        return withContext(Dispatchers.IO) {
            connectGateway(ip, port)
        }
    }

    /**
     * Sends GatewayCommand's gatewayMacCmd as bytes, then takes a single read of up to 1024 bytes
     * with a 10 s timeout. Hex characters 6 to 21 of the reply are returned, which are reply bytes
     * 3 to 10. Any exception returns the placeholder, including a refused connection, a timeout,
     * or a reply shorter than 11 bytes, where substring fails. An empty read leaves responseHex
     * empty, so it also ends in the placeholder.
     */
    private fun connectGateway(ip: String, port: Int): String {

        if (!isRequestZigbeeMac) {
            return "0000000000000000"
        }

        var zigbeeMac: String
        val nullZigbeeMac = "0000000000000000"
        try {
            val mSocket = Socket(ip, port)
            mSocket.soTimeout = 10000
            Logger.d("socket 是否连接：" + ip + " : " + port + "  " + mSocket.isConnected)
            val outputStream: OutputStream = mSocket.getOutputStream()
            val inputStream: InputStream = mSocket.getInputStream()

            val command = GatewayCommand.getInstance().gatewayMacCmd
            Logger.d(command)
            outputStream.write(DataTypeUtil.hexStringToBytes(command))
            outputStream.flush()

            var responseHex = ""
            val data = ByteArray(1024)
            val len: Int = inputStream.read(data)

            if (len > 0) {
                responseHex = DataTypeUtil.bytes2HexString(data, len)
                Logger.d(responseHex.toString())
            }

            outputStream.close()
            inputStream.close()
            mSocket.close()
            zigbeeMac = responseHex.substring(6, 22)
        } catch (e: Exception) {
            zigbeeMac = nullZigbeeMac
            Logger.d(e.message)
            return zigbeeMac
        }
        try {
            Logger.d("ZigBeeMac: $zigbeeMac")
        } catch (e: Exception) {
            Logger.d(e.message)
        }
        return zigbeeMac
    }

    companion object {
        /**
         * SYNCHRONIZED lazy init means concurrent first accesses still construct only one
         * instance.
         */
        val INSTANCE : SearchGatewayUtil by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { SearchGatewayUtil() }
    }

}
