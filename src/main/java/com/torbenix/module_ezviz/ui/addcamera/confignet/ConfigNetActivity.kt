/*
 * Collects what a camera needs to join Wi-Fi: the serial from the intent, the phone's current
 * Wi-Fi, a password and, for method 1, a verification code. It then hands these to
 * ConnectNetActivity. A network observer keeps the displayed network name current. A successful
 * result from the connect screen is passed up and closes this screen.
 */
package com.torbenix.module_ezviz.ui.addcamera.confignet

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.torbenix.module_ezviz.R
import com.torbenix.module_ezviz.ui.addcamera.connectnet.ConnectNetActivity
import pers.dpal.common.base.BaseActivity
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.util.network.NetState
import pers.dpal.common.util.network.NetWorkMonitor
import java.lang.ref.WeakReference

class ConfigNetActivity : BaseActivity<Any>() {
    val REQUEST_CONNECT = 1000
    lateinit var serial: String
    /**
     * Only the value 1 shows the verification-code field and makes it required. Any other value
     * skips the code.
     */
    var connectNetMethod = 0
    override fun getLayoutId(): Int {
        return R.layout.activity_config_net
    }

    override fun preInitView() {
        // A missing extra becomes an empty string instead of null.
        serial = intent.getStringExtra("serial") ?: ""
    }

    override fun initView() {
        observeNet()
        connectNetMethod = intent.getIntExtra(CONNECT_NET_METHOD, 0)
        if (connectNetMethod == 1) {
            val codeEdit = findViewById<EditText>(R.id.et_verification)
            codeEdit.visibility = View.VISIBLE
        }
    }

    override fun initData() {

    }

    override fun bindListener() {
        findViewById<TextView>(R.id.tv_next).setOnClickListener {
            val wifiInfo = NetWorkMonitor.INSTANCE.getWifiInfo()
            // Without Wi-Fi info there is no SSID to send, so the flow stops here.
            if (wifiInfo == null) {
                ToastUtils.showToast(R.string.config_net_no_wifi)
                return@setOnClickListener
            }
            val pswEdit = findViewById<EditText>(R.id.et_pw)
            if (TextUtils.isEmpty(pswEdit.text.toString())) {
                ToastUtils.showToast(R.string.config_net_wifi_psw)
                return@setOnClickListener
            }

            val intent = Intent(this, ConnectNetActivity::class.java)
            // The code is checked after the password, so an empty password is reported first.
            if (connectNetMethod == 1) {
                val codeEdit = findViewById<EditText>(R.id.et_verification)
                if (TextUtils.isEmpty(codeEdit.text.toString())) {
                    ToastUtils.showToast(R.string.config_net_camera_verify_code)
                    return@setOnClickListener
                }
                intent.putExtra("code", codeEdit.text.toString())
            }

            intent.putExtra("serial", serial)
            intent.putExtra(CONNECT_NET_METHOD, connectNetMethod)
            // Android reports the SSID wrapped in quotes, so "\"Home\"" is sent as Home.
            intent.putExtra("ssid", wifiInfo.ssid?.replace("\"", ""))
            intent.putExtra("psw", pswEdit.text.toString())
            startActivityForResult(intent, REQUEST_CONNECT)
        }
    }


    private fun observeNet() {
        // Holding the activity weakly stops the monitor's callback from keeping the activity
        // alive. Updates are dropped once the activity is collected or destroyed.
        val screenRef = WeakReference(this)
        NetWorkMonitor.INSTANCE.addObservables { net ->
            screenRef.get()?.takeIf { !it.isDestroyed }?.run {

            // Any state other than WIFI shows an unknown network and a no-network toast.
            when (net) {
                NetState.WIFI -> {
                    val wifiInfo = NetWorkMonitor.INSTANCE.getWifiInfo()
                    findViewById<TextView>(R.id.tv_wifi_name).text = "当前网络: ${wifiInfo?.ssid?.replace("\"", "") ?: "未知"}"

                }

                else -> {

                    findViewById<TextView>(R.id.tv_wifi_name).text = "当前网络: 未知"
                    ToastUtils.showToast("当前无网络")
                }
            }
            }
        }
    }

    fun applyPermission(){

    }

    fun denied(){
        ToastUtils.showToast("查询手机连接的WiFi需要定位权限，请手动开启")
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CONNECT -> {
                    // This passes success back to the screen that opened this one.
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }
    }
}
