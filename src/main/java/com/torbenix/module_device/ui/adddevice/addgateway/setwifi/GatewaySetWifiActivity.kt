/*
 * Lets the user enter a Wi-Fi password for a gateway being added, showing the phone's current
 * SSID. On start it watches network changes and asks for coarse location. When the user taps next,
 * it either sends the SSID and password through the view model or opens GatewayConnectWifiActivity
 * and waits for its result. A successful send, or an OK result from that screen, closes this one.
 * `connectWifi` records the outcome of the last send and is checked before each attempt.
 */
package com.torbenix.module_device.ui.adddevice.addgateway.setwifi

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.util.Log
import android.widget.EditText
import android.widget.TextView
import com.torbenix.module_device.R
import com.torbenix.module_device.entity.DeviceAdd
import com.torbenix.module_device.ui.adddevice.addgateway.connectwifi.GatewayConnectWifiActivity
import com.torbenix.service_device.db.entity.Gateway
import com.yanzhenjie.permission.AndPermission
import kotlinx.coroutines.flow.collect
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.AppUtil
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.util.network.NetState
import pers.dpal.common.util.network.NetWorkMonitor
import java.lang.ref.WeakReference

class GatewaySetWifiActivity : BaseViewModelActivity<GatewaySetWifiViewModel>() {

    /**
     * Set to true after a successful send and back to false after a failed one. While it is true,
     * the next button only shows a toast.
     */
    var connectWifi = false
    /**
     * Request code passed to `AppUtil.openLocation`. `onActivityResult` checks for it.
     */
    val REQUEST_OPEN_LOCATION = 1000
    /**
     * Request code for the connect screen. Only an OK result with this code is passed back to this
     * screen's caller.
     */
    val REQUEST_CONNECT_GATEWAY = 1001

    override fun getLayoutId(): Int = R.layout.activity_gateway_set_wifi

    override fun initView() {
        // Registered before the permission prompt, so the SSID label updates whenever the monitor
        // reports a change.
        observeNet()
        checkLocationPermission()
    }

    override fun initData() {
    }

    override fun bindListener() {
        findViewById<TextView>(R.id.tv_next).setOnClickListener {
            if (connectWifi) {
                ToastUtils.showToast(R.string.set_wifi_no_wifi)
                return@setOnClickListener
            }

            // The gateway parcel decides the branch. A null gateway takes the else path and is
            // forwarded as a null extra.
            val gateway = intent.getParcelableExtra<Gateway>("gateway")
            // Both `imgUrl` and `zigbeeMac` are asserted non-null, so a matching gateway that
            // lacks either one throws here.
            if (gateway != null && gateway.imgUrl!!.contains("bojin")) {
                val wifiInfo = NetWorkMonitor.INSTANCE.getWifiInfo()
                // The surrounding quotes that some SSIDs carry are removed, so "\"Home\"" becomes
                // Home. Without Wi-Fi info, a fixed fallback label is used.
                val wifiName = wifiInfo?.ssid?.replace("\"", "") ?: "未知"
                val wifiPassword = findViewById<EditText>(R.id.et_pw).text.toString()
                if (wifiPassword.isEmpty()) {
                    ToastUtils.showToast("请先输入Wifi密码！")
                    return@setOnClickListener
                }
                configBojinGatewayWifi(gateway.zigbeeMac!!, wifiName, wifiPassword)
            } else {
                val intent = Intent(this, GatewayConnectWifiActivity::class.java)
                intent.putExtra("gateway_add", this@GatewaySetWifiActivity.intent.getParcelableExtra<DeviceAdd>("gateway_add"))
                intent.putExtra("gateway", gateway)
                // Only this branch trims characters at or below space from the password, and it
                // does not require the password to be non-empty.
                intent.putExtra("password", findViewById<EditText>(R.id.et_pw).text.toString().trim { it <= ' ' })
                startActivityForResult(intent, REQUEST_CONNECT_GATEWAY)
            }
        }
    }

    private fun configBojinGatewayWifi(gatewayMac: String, ssid: String, password: String) {
        // `safeLaunch` runs the collection in a coroutine. Each emitted response decides whether
        // the screen closes or stays open for another try.
        safeLaunch {
            viewModel.configBojinGatewayWifi(gatewayMac, ssid, password).collect {
                if (it.success) {
                    connectWifi = true
                    ToastUtils.showToast("指令发送成功，请等待网关配置Wifi")
                    finish()
                } else {
                    connectWifi = false
                    ToastUtils.showToast("发送指令发生错误")
                }
            }
        }
    }

    private fun checkLocationPermission() {
        val permissions = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION)
        // Runtime permission request. If it is granted but location services are off, the system
        // location setting is opened. If it is denied, the screen closes.
        AndPermission.with(this).runtime().permission(permissions)
            .onGranted { _: List<String> ->
                if (!AppUtil.checkLocationState()) {
                    AppUtil.openLocation(this, REQUEST_OPEN_LOCATION)
                }
            }
            .onDenied { _: List<String> ->
                ToastUtils.showToast(R.string.set_wifi_need_permission)
                finish()
            }
            .start()
    }

    private fun observeNet() {
        // The weak reference lets the monitor's callback skip view updates once the activity is
        // collected or destroyed.
        val screenRef = WeakReference(this)
        NetWorkMonitor.INSTANCE.addObservables {
            screenRef.get()?.takeIf { !it.isDestroyed }?.run {
            if (it == NetState.WIFI) {
                val wifiInfo = NetWorkMonitor.INSTANCE.getWifiInfo()
                val wifiName = wifiInfo?.ssid?.replace("\"", "") ?: "未知"
                findViewById<TextView>(R.id.tv_wifi_name).text = "当前网络: $wifiName"
            } else {
                ToastUtils.showToast(R.string.set_wifi_no_wifi)
            }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The first check handles only OK results. The second check repeats the log for the
        // location request code whatever the result code is.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_OPEN_LOCATION) {
                Log.d("TAG--", "11111111")
            } else if (requestCode == REQUEST_CONNECT_GATEWAY) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
        if (requestCode == REQUEST_OPEN_LOCATION) {
            Log.d("TAG--", "11111111")
        }
    }

}
