/*
 * Shows the instructions for a device being added over Wi-Fi and forwards it to the Wi-Fi setup
 * screen. initView reads the DeviceAdd from the launching intent before any click can happen. The
 * next button passes it on unchanged under the same key. A successful result from that screen
 * closes this one too.
 */
package com.torbenix.module_device.ui.adddevice.addwifi.addinstruction

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.torbenix.module_device.R
import com.torbenix.module_device.entity.DeviceAdd
import com.torbenix.module_device.ui.adddevice.addwifi.setwifi.WifiSetWifiActivity
import pers.dpal.common.base.BaseActivity
import pers.dpal.common.widget.titlebar.TitleBar

/**
 * Shared extra key for the DeviceAdd parcel; SearchWifiActivity reads the same literal "wifi_add",
 * so the two must stay equal.
 */
const val WIFI_ADD = "wifi_add"

class WifiAddInstructionActivity : BaseActivity<Any>() {

    var deviceAdd: DeviceAdd? = null

    private val REQUEST_SET_WIFI = 1000

    override fun getLayoutId() = R.layout.activity_wifi_add_instruction
    override fun bindListener() {
        findViewById<TextView>(R.id.tv_next).setOnClickListener {
            startActivityForResult(Intent(this, WifiSetWifiActivity::class.java).apply {
                putExtra(WIFI_ADD, deviceAdd)
            }, REQUEST_SET_WIFI)
        }
    }

    override fun initData() {
    }

    override fun initView() {
        // May be null if the caller omitted the extra; the title and text then fall back to empty
        // strings, and a null is forwarded on click.
        deviceAdd = intent.getParcelableExtra(WIFI_ADD)
        findViewById<TitleBar>(R.id.tb_title).apply {
            setTitle(deviceAdd?.deviceName ?: "")
        }
        findViewById<TextView>(R.id.tv_instruction).apply {
            text = deviceAdd?.description ?: ""
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK from the setup request closes this screen; cancelling there returns here.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_SET_WIFI)
            finish()
    }

}
