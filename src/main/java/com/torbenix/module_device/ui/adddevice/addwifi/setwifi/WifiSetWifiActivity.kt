/*
 * Collects the phone's current Wi-Fi network and a typed password, then passes them with the
 * incoming "wifi_add" DeviceAdd to SearchWifiActivity. initView registers a network observer,
 * which refreshes ssid, bssid and the shown network name each time NetWorkMonitor reports WIFI,
 * and then asks for coarse location permission. Denying the permission closes the screen. If
 * permission is granted but location is off, the location setting is opened. The next button
 * proceeds only with a non-empty ssid and password, and a RESULT_OK from the search screen is
 * passed back up before this screen finishes.
 */
package com.torbenix.module_device.ui.adddevice.addwifi.setwifi

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.widget.EditText
import android.widget.TextView

import com.torbenix.module_device.R
import com.torbenix.module_device.entity.DeviceAdd
import com.torbenix.module_device.ui.adddevice.addwifi.searchwifi.SearchWifiActivity
import com.yanzhenjie.permission.AndPermission

import pers.dpal.common.base.BaseActivity
import pers.dpal.common.util.AppUtil
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.util.network.NetState
import pers.dpal.common.util.network.NetWorkMonitor
import java.lang.ref.WeakReference

class WifiSetWifiActivity : BaseActivity<Any>() {

    /**
     * Request codes that onActivityResult uses to tell the location-setting result from the
     * search-screen result.
     */
    val REQUEST_OPEN_LOCATION = 1000
    val REQUEST_SEARCH_WIFI = 1001


    override fun getLayoutId(): Int {
        return R.layout.activity_wifi_set_wifi
    }

    override fun initView() {
        // ssid stays empty until the observer's callback first reports WIFI with readable info.
        observeNet()
        checkLocationPermission()
    }

    override fun bindListener() {
        findViewById<TextView>(R.id.tv_next).setOnClickListener {
            //关联 wifi
            if (TextUtils.isEmpty(ssid)) {
                ToastUtils.showToast("请连接WiFi")
                return@setOnClickListener
            }
            //wifi 密码
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_pw).text.toString())) {
                ToastUtils.showToast("请输入WiFi密码")
                return@setOnClickListener
            }
            // The DeviceAdd this screen received is forwarded as it is, together with ssid, bssid
            // and password, and the outcome comes back under REQUEST_SEARCH_WIFI.
            startActivityForResult(Intent(this, SearchWifiActivity::class.java).apply {
                putExtra(
                    "wifi_add",
                    intent.getParcelableExtra("wifi_add") as DeviceAdd?
                )
                putExtra("ssid", ssid)
                putExtra("bssid", bssid)
                // The trim predicate drops leading and trailing characters with codes up to space,
                // so "  abc " is sent as "abc".
                putExtra("password", findViewById<EditText>(R.id.et_pw).text.toString().trim { it <= ' ' })
            }, REQUEST_SEARCH_WIFI)
        }
    }


    private fun checkLocationPermission() {
        AndPermission.with(this)
            .runtime()
            .permission(arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION))
            .onGranted {
                // Only when AppUtil reports location off is the setting opened, and its result
                // returns under REQUEST_OPEN_LOCATION.
                if (!AppUtil.checkLocationState()) {
                    AppUtil.openLocation(this, REQUEST_OPEN_LOCATION)
                }
            }
            .onDenied {
                ToastUtils.showToast(R.string.set_wifi_need_permission)
                finish()
            }
            .start()
    }


    /**
     * 监听网络状态
     */
    private fun observeNet() {
        // The callback holds only a weak reference, so the monitor does not keep this activity
        // alive, and it also skips an activity that is already destroyed.
        val screenRef = WeakReference(this)
        NetWorkMonitor.INSTANCE.addObservables { connected ->
            screenRef.get()?.takeIf { !it.isDestroyed }?.run {
            when(connected){
                NetState.WIFI-> {
                    NetWorkMonitor.INSTANCE.getWifiInfo()?.apply {
                        findViewById<TextView>(R.id.tv_wifi_name).text =
                            "当前网络: " + this.ssid.replace("\"", "")
                        this@run.ssid = this.ssid
                        this@run.bssid = this.bssid
                    } ?: kotlin.run {
                        findViewById<TextView>(R.id.tv_wifi_name).text = "当前网络: 未知"
                        ssid = ""
                        bssid = ""
                    }
                }
                else -> ToastUtils.showToast(R.string.set_wifi_no_wifi)
            }
            }
        }
    }


    var ssid: String = ""  //当前连接的wifi
    var bssid = ""

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A successful search screen makes this screen return RESULT_OK as well, and the location
        // result is only logged.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_OPEN_LOCATION -> {
                    Log.d("TAG--", "11111111")
                }
                REQUEST_SEARCH_WIFI -> {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }
        // This runs for any result code, including a cancelled location setting.
        if (requestCode == REQUEST_OPEN_LOCATION) {
            Log.d("TAG--", "11111111")
        }
    }


    override fun initData() {

    }


}
