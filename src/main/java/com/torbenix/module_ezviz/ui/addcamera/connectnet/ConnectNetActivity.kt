/*
 * Drives a camera's network setup. It reads the serial, Wi-Fi name, password, device code and
 * method from the intent, then starts either SDK Wi-Fi config (method 0) or AP config (method 1)
 * while a 100-second countdown fills the progress bar. SDK callbacks run their work on the UI
 * thread; they cancel the countdown and set connect once the device registers or AP config
 * succeeds. If the countdown ends first, the retry layout appears and the retry button restarts
 * the same method. The next button then either opens the save screen for a result or closes this
 * one, and onDestroy stops the countdown and config.
 */
package com.torbenix.module_ezviz.ui.addcamera.connectnet

import android.app.Activity
import android.content.Intent
import android.view.View

import com.torbenix.module_ezviz.R
import com.torbenix.module_ezviz.ui.addcamera.savecamera.SaveCameraActivity
import com.ezviz.sdk.configwifi.EZWiFiConfigManager
import com.videogo.openapi.EZConstants
import com.videogo.openapi.EZOpenSDK
import com.videogo.openapi.EZOpenSDKListener
import com.videogo.wificonfig.APWifiConfig

import kotlinx.android.synthetic.main.activity_connect_net.*
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

import pers.dpal.common.base.BaseActivity
import pers.dpal.common.extension.safeLaunch

class ConnectNetActivity : BaseActivity<Any>() {

    /**
     * Request code matched in onActivityResult, so only the save screen's OK result closes this
     * activity with OK.
     */
    val REQUEST_SAVE_DEVICE = 1000

    /**
     * 网络信息
     */
    lateinit var ssid: String
    lateinit var psw: String
    lateinit var code: String
    lateinit var serial: String

    /**
     * 网络连接方式 0 wifi  1 ap
     */
    var connectNetMethod = 0

    /**
     * 连接状态 true success false no
     */
    var connect = false

    /**
     * 配网倒计时任务
     */
    var goTimeJob: Job? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_connect_net
    }

    override fun preInitView() {

        // Missing extras become empty strings, so the lateinit fields hold a value rather than
        // null when the config calls read them.
        serial = intent.getStringExtra("serial").orEmpty()
        connectNetMethod = intent.getIntExtra("net_method", 0)
        psw = intent.getStringExtra(PSW).orEmpty()
        ssid = intent.getStringExtra(SSID).orEmpty()
        code = intent.getStringExtra(CODE).orEmpty()
    }

    override fun initView() {
        // A method value other than 0 or 1 starts neither a config nor the countdown.
        when (connectNetMethod) {
            //wifi 配网
            0 -> {
                wifiConnect()
            }
            1 -> {
                apConnect()
            }
        }
    }

    override fun initData() {
    }

    override fun bindListener() {

        tv_next.setOnClickListener {
            // connect turns true only in the success callbacks; until then this button just closes
            // the screen.
            if (connect) {
                startActivityForResult(
                    Intent(this, SaveCameraActivity::class.java).apply {
                        putExtra("serial", serial)
                    },
                    REQUEST_SAVE_DEVICE
                )
            } else {
                finish()
            }
        }

        tv_research.setOnClickListener {
            // Restore the progress view hidden by showRetry before restarting the countdown.
            progress_bar.visibility = View.VISIBLE
            //重试布局不显示
            ll_retry.visibility = View.GONE
            when (connectNetMethod) {
                0 -> {
                    //wifi 配网
                    wifiConnect()
                }
                1 -> {
                    apConnect()
                }
            }
        }
    }

    /**
     * 停止配网 或者 倒计时
     */
    private fun stopConnectWifi() {
        // Reset the bar so a later countdown starts from empty.
        progress_bar.progress = 0
        goTimeJob?.cancel()
        if (connectNetMethod == 0) {
            EZWiFiConfigManager.stopSmartConfig()
        } else if (connectNetMethod == 1) {
            EZOpenSDK.getInstance().stopAPConfigWifiWithSsid()
        }
    }

    /**
     * 开始倒计时
     */
    private fun goTime() {
        // Each of the 100 steps adds one to the bar and waits a second, so the timeout comes after
        // about 100 seconds with the bar at 100.
        goTimeJob = safeLaunch {
            for (i in 0..99) {
                progress_bar.progress = i + 1
                delay(1000)
            }
            //停止配网
            if (connectNetMethod == 0) {
                EZWiFiConfigManager.stopSmartConfig()
            }

            // Reached only if no success callback cancelled the job, since cancellation stops the
            // loop at delay.
            showRetry()
        }
    }

    private fun showRetry() {
        progress_bar.visibility = View.GONE
        ll_retry.visibility = View.VISIBLE
    }

    override fun onDestroy() {
        super.onDestroy()
        stopConnectWifi()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Pass the save screen's OK result back to this screen's caller, then close.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_SAVE_DEVICE) {
            setResult(Activity.RESULT_OK)
            this.finish()
        }
    }


    private fun wifiConnect() {
        // The countdown starts before the SDK call, so a config that never reports registration
        // ends in the retry layout.
        goTime()
        EZOpenSDK.getInstance().startConfigWifi(
            this,
            serial,
            ssid,
            psw,
            object : EZOpenSDKListener.EZStartConfigWifiCallback() {
                override fun onStartConfigWifiCallback(
                    s: String?,
                    status: EZConstants.EZWifiConfigStatus?
                ) {
                    // View updates from the SDK callback are posted to the UI thread.
                    runOnUiThread {
                        //连接wifi成功
                        if (status == EZConstants.EZWifiConfigStatus.DEVICE_WIFI_CONNECTED) {
                            tv_progress_info.setText(R.string.add_camera_connect_wifi_success)
                        } else if (status == EZConstants.EZWifiConfigStatus.DEVICE_PLATFORM_REGISTED) {
                            //注册成功
                            goTimeJob?.cancel()
                            // With the countdown already cancelled, stopping config ends the
                            // attempt, and setting connect lets the next button open the save
                            // screen.
                            EZOpenSDK.getInstance().stopConfigWiFi()
                            //下一步操作
                            tv_progress_info.setText(R.string.add_camera_connect_can_next)
                            connect = true
                            tv_next.setText(R.string.common_next)

                        }
                    }
                }
            })
    }


    private fun apConnect() {
        // Same countdown as Wi-Fi config; only this mode passes the device code to the SDK.
        goTime()
        EZOpenSDK.getInstance()
            .startAPConfigWifiWithSsid(ssid, psw, serial, code, object : APWifiConfig.APConfigCallback {
                override fun onSuccess() {
                    runOnUiThread {
                        goTimeJob?.cancel()
                        connect = true
                        EZOpenSDK.getInstance().stopAPConfigWifiWithSsid()
                        tv_progress_info.setText(R.string.add_camera_connect_wifi_success)
                        EZOpenSDK.getInstance().stopAPConfigWifiWithSsid()
                        tv_next.setText(R.string.common_next)
                    }
                }

                override fun OnError(p0: Int) {
                    runOnUiThread {
                        EZOpenSDK.getInstance().stopAPConfigWifiWithSsid()
                        // Map the SDK error code to a fixed message, with any unlisted code
                        // showing the unknown-error text; the countdown is not cancelled here, so
                        // retry still appears at timeout.
                        when (p0) {
                            1 -> tv_progress_info.text = "参数错误"
                            2 -> tv_progress_info.text = "设备ap热点密码错误"
                            3 -> tv_progress_info.text = "连接ap热点异常"
                            4 -> tv_progress_info.text = "搜索WiFi热点错误"
                            15 -> tv_progress_info.text = "连接超时"
                            else -> tv_progress_info.text = "未知错误"
                        }
                    }
                }

            })
    }


}
