/*
 * Runs an ESPTouch provisioning search and lets the user pick a found device to save. The intent
 * supplies the SSID, BSSID, password and DeviceAdd, and the view model holds them. A network
 * observer may later replace the SSID and BSSID with the phone's current Wi-Fi. Results arrive
 * through the listener set in bindListener and become Device rows in the adapter. A parallel timer
 * job swaps the list for a retry panel when it ends. Picking a row and pressing next cancels both
 * jobs before opening SaveDeviceActivity, whose OK result is passed back up.
 */
package com.torbenix.module_device.ui.adddevice.addwifi.searchwifi

import android.app.Activity
import android.content.Intent
import android.net.wifi.WifiInfo
import android.util.Log
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.torbenix.module_device.R
import com.torbenix.module_device.entity.DeviceAdd
import com.torbenix.module_device.ui.adddevice.savedevice.SaveDeviceActivity
import com.torbenix.service_device.db.entity.Device
import com.espressif.iot.esptouch.IEsptouchListener
import com.espressif.iot.esptouch.IEsptouchResult
import com.espressif.iot.esptouch.util.ByteUtil
import kotlinx.android.synthetic.main.activity_search_wifi.*
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.base.rv.itemdecoration.LinearItemDecoration
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.DensityUtil
import pers.dpal.common.util.NewLinearLayoutManager
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.util.network.NetState
import pers.dpal.common.util.network.NetWorkMonitor
import java.lang.ref.WeakReference

const val SSID = "ssid"

const val BSSID = "bssid"

const val PASSWORD = "password"

/**
 * 功能描述  4.搜索可连接的指定的wifi
 */
class SearchWifiActivity : BaseViewModelActivity<SearchWifiViewModel>() {

    /**
     * Holds the name, image URL and type copied into every found Device, so those two nullable
     * fields must be set by the caller.
     */
    lateinit var deviceAdd: DeviceAdd

    override fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search_wifi
    }

    var searchJob: Job? = null
    var goTimeJob: Job? = null
    val REQUEST_SAVE_WIFI = 1000
    val rvAdapter = WifiMacRVAdapter()
    override fun preInitView() {

        // Each `!!` crashes the screen if the caller left out that extra.
        viewModel.ssid = intent.getStringExtra("ssid")!!
        viewModel.bssid =  intent.getStringExtra("bssid")!!
        viewModel.psd =  intent.getStringExtra("password")!!
        deviceAdd = intent.getParcelableExtra("wifi_add") as DeviceAdd
        observeNet()
    }
    override fun initView() {

        rv_wifi.layoutManager = NewLinearLayoutManager(this)
        rv_wifi.addItemDecoration(
            LinearItemDecoration(
                this,
                DensityUtil.dp2pxF(10f),
                ResourcesCompat.getColor(resources,android.R.color.transparent,null)
            )
        )
        rv_wifi.adapter = rvAdapter

        startSearchWifiDevice()

    }

    override fun bindListener() {
        // Only records the tapped row; the full refresh redraws the old and new check marks.
        rvAdapter.setOnItemClickListener { holder, position ->
            rvAdapter.select = position
            rvAdapter.notifyDataSetChanged()
        }

        tv_research.setOnClickListener {
            // Undoes showRetry's visibility changes before the list is cleared and refilled.
            progress_bar.visibility = View.VISIBLE
            rv_wifi.visibility = View.VISIBLE
            ll_retry.visibility = View.GONE
            startSearchWifiDevice()
        }
        tv_next.setOnClickListener {
            // select is -1 after a fresh search or a stop, so next is refused until a row is
            // tapped.
            if(rvAdapter.select < 0){
                ToastUtils.showToast(R.string.search_wifi_need_select_device)
                return@setOnClickListener
            }
            val data = rvAdapter.getItem(rvAdapter.select)
            val i = Intent(this, SaveDeviceActivity::class.java)
            i.putExtra("device", data)
            startActivityForResult(i, REQUEST_SAVE_WIFI)
            // Stopping after launch resets the selection and shows the retry panel, so returning
            // here without OK means searching again.
            stopSearchWifiDevice()
        }

        // Called from the ESPTouch task's thread, so adapter changes are posted to the UI thread.
        viewModel.mEsptouchListener = object : IEsptouchListener{
            override fun onEsptouchResultAdded(result: IEsptouchResult?) {

                // The serial is "00" plus the last six characters of the result BSSID, e.g. a
                // BSSID ending "a1b2c3" gives "00a1b2c3".
                var sn = "00" + result!!.bssid.substring(result.bssid.length - 6)
                var device =  Device(
                    "",
                    name = deviceAdd.deviceName!!,
                    imgUrl =deviceAdd.deviceImgUrl!!,
                    deviceType = deviceAdd.deviceType,
                    wifiMac = sn,
                    type = 2
                )
                Log.d("bindListener: ",device.toString())
                runOnUiThread {
                    rvAdapter.add(device)
                    rvAdapter.notifyDataSetChanged()

                }

            }
        }
    }

    /**
     * Cancels any running search and restarts the list, but not the previous timer; goTimeJob is
     * simply replaced.
     */
    private fun startSearchWifiDevice(){
        rvAdapter.clear()
        rvAdapter.notifyDataSetChanged()
        searchJob?.cancel()
        searchJob = safeLaunch {
            // Failures are swallowed and the emitted list is ignored; rows come only from the
            // listener callbacks.
            viewModel.startSearchWifiDevice().catch { }
                .collect {

                }
        }
        goTime()
    }

    private fun stopSearchWifiDevice(){
        rvAdapter.select = -1
        progress_bar.progress = 0
        searchJob?.cancel()
        goTimeJob?.cancel()
        showRetry()
    }

    /**
     * Counts n from 1 to 101, one step per second, so the retry panel appears after about 101
     * seconds unless cancelled.
     */
    private fun goTime(){
        goTimeJob = safeLaunch {
            var n = 0
            while (n <= 100) {
                n++
                progress_bar.progress = n
                delay(1000)
            }
            showRetry()
        }

    }

    private fun showRetry(){
        progress_bar.visibility = View.GONE
        rv_wifi.visibility = View.GONE
        ll_retry.visibility = View.VISIBLE
    }

    /**
     * The weak reference and isDestroyed check stop the long-lived monitor from holding or
     * updating a dead screen.
     */
    private fun observeNet() {

        val screenRef = WeakReference(this)
        NetWorkMonitor.INSTANCE.addObservables {
            screenRef.get()?.takeIf { !it.isDestroyed }?.run {
            when(it){
                NetState.WIFI -> {

                    val wifiInfo = NetWorkMonitor.INSTANCE.getWifiInfo()
                    wifiInfo?.let {
                        viewModel.ssid = wifiInfo.ssid
                        // Android reports text SSIDs in quotes, e.g. "\"Home\"" becomes Home.
                        if (wifiInfo.ssid.startsWith("\"") && wifiInfo.ssid.endsWith("\"")) {
                            viewModel.ssid = wifiInfo.ssid.substring(1, wifiInfo.ssid.length - 1)
                        }
                        viewModel.ssidOriginalData = ByteUtil.getBytesByString(wifiInfo.ssid)

                        // This overwrites the bytes set just above with the raw SSID octets read
                        // by reflection; if that lookup fails it returns null and the unquoted ssid's bytes are used.
                        viewModel.ssidOriginalData = getOriginalSsidBytes(wifiInfo) ?: ByteUtil.getBytesByString(viewModel.ssid)
                        viewModel.bssid = wifiInfo.bssid

                    }


                }
                else -> {
                    // On any state other than Wi-Fi the values from the intent are kept and only a
                    // toast is shown.
                    ToastUtils.showToast(R.string.set_wifi_no_wifi)
                }
            }
            }
        }
    }

    /**
     * Reads the raw SSID octets by reflection through getWifiSsid and getOctets; any failure,
     * including a missing method or a wrong result type, yields null.
     */
    private fun getOriginalSsidBytes(info: WifiInfo): ByteArray? {
        return try {
            val method = info.javaClass.getMethod("getWifiSsid")
            method.isAccessible = true
            val wifiSsid = method.invoke(info)
            val method2 = wifiSsid.javaClass.getMethod("getOctets")
            method2.isAccessible = true
            val result = method2.invoke(wifiSsid)
            result as ByteArray
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Also cancels both jobs so neither touches views after destruction.
        stopSearchWifiDevice()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes the OK back so the screens that started this one can close too.
        if(resultCode == Activity.RESULT_OK && requestCode == REQUEST_SAVE_WIFI){
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

}
