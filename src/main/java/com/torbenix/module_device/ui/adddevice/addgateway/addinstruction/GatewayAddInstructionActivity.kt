/*
 * Shows setup instructions for the gateway being added, hands the same DeviceAdd on to the Wi-Fi
 * setup screen, and closes itself once that screen reports success. The DeviceAdd comes from the
 * launching intent under GATEWAY_ADD and is kept in deviceAdd so the Next click can forward it.
 */
package com.torbenix.module_device.ui.adddevice.addgateway.addinstruction

import android.content.Intent
import android.widget.TextView

import com.torbenix.module_device.R
import com.torbenix.module_device.entity.DeviceAdd
import com.torbenix.module_device.ui.adddevice.addgateway.setwifi.GatewaySetWifiActivity

import pers.dpal.common.base.BaseActivity
import pers.dpal.common.widget.titlebar.TitleBar

/**
 * The same key is used to read the incoming extra and to attach it to the intent sent onward.
 */
const val GATEWAY_ADD = "gateway_add"

class GatewayAddInstructionActivity : BaseActivity<Any>() {

    var deviceAdd: DeviceAdd? = null
    /**
     * Matched in onActivityResult so that only the result from the Wi-Fi setup launch closes this
     * screen.
     */
    private val REQUEST_SET_WIFI = 1000

    override fun getLayoutId(): Int {
        return R.layout.activity_gateway_add_instruction
    }

    override fun initView() {
        // Null if the extra is absent, in which case the title and instruction text are set to
        // empty strings.
        deviceAdd = intent.getParcelableExtra(GATEWAY_ADD)
        findViewById<TitleBar>(R.id.tb_title).setTitle(deviceAdd?.deviceName ?: "")
        findViewById<TextView>(R.id.tv_instruction).text = deviceAdd?.description ?: ""
    }

    override fun initData() {
    }

    override fun bindListener() {
        findViewById<TextView>(R.id.tv_next).setOnClickListener {
            val intent = Intent(this, GatewaySetWifiActivity::class.java)
            // Forwarded unchanged, so it is null here too if this screen received none.
            intent.putExtra(GATEWAY_ADD, deviceAdd)
            startActivityForResult(intent, REQUEST_SET_WIFI)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The Wi-Fi setup screen finished successfully, so this step is done too
        if (resultCode == RESULT_OK && requestCode == REQUEST_SET_WIFI) {
            finish()
        }
    }

}
