/*
 * Takes a 16-character MAC address typed by the user, reverses its byte pairs and asks the view
 * model for a gateway MAC through fetchBojinMac. On success it builds a Gateway with fixed
 * settings that carries the returned MAC, then opens SaveGatewayActivity for a result. When that
 * screen returns RESULT_OK, this screen passes RESULT_OK back to its own caller and finishes.
 */
package com.torbenix.module_device.ui.adddevice.addgateway.inputmac

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import com.torbenix.module_device.R
import com.torbenix.module_device.ui.adddevice.addgateway.savegateway.SaveGatewayActivity
import com.torbenix.service_device.db.entity.Gateway
import kotlinx.coroutines.flow.collect
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ToastUtils

/**
 * 描述   按照标签上的MAC地址，输入Zigbee的MAC地址 页面
 */
class InputMacActivity : BaseViewModelActivity<InputMacViewModel>() {
    /**
     * Request code that onActivityResult checks to pick out the save screen's result.
     */
    private val REQUEST_SAVE_GATEWAY = 1000

    override fun getLayoutId() = R.layout.activity_input_mac

    override fun initData() {

    }

    override fun initView() {

    }

    override fun bindListener() {
        findViewById<TextView>(R.id.tv_next).setOnClickListener {
            val mac = findViewById<EditText>(R.id.et_mac).text.toString()
            if (TextUtils.isEmpty(mac)) {
                ToastUtils.showToast("请输入设备标签上的MAC地址")
                return@setOnClickListener
            }
            // Only a minimum length is checked, so longer input passes and is reversed in full.
            if (mac.length < 16) {
                ToastUtils.showToast("请输入16位MAC地址")
                return@setOnClickListener
            }

            safeLaunch {
                viewModel.fetchBojinMac(getInverseMac(mac))
                    .collect {
                        // The response message is shown whether or not the call succeeded.
                        ToastUtils.showToast(it.msg)
                        if (it.success) {
                            // A null dataObject is passed on as an empty string.
                            toSaveGateway(it.dataObject ?: "")
                        }
                    }
            }
        }
    }

    // 跳转到保存网关页面
    fun toSaveGateway(mac: String) {
        // 创建固定的网关
        val gateway = Gateway("")
        gateway.wifiIp = "255.255.255.255"
        gateway.wifiMac = "0FAA"
        gateway.zigbeeMac = mac
        // 绑定网关图片链接
        gateway.imgUrl = "http://www.img.device-cloud.example/devices/gateway/gateway_bojin.png"
        gateway.name = "以太网网关"
        gateway.zdrwbz = "Y"
        val intent = Intent(this, SaveGatewayActivity::class.java)
        intent.putExtra("gateway", gateway)
        startActivityForResult(intent, REQUEST_SAVE_GATEWAY)
    }

    // 转换成逆MAC地址：按两位一组倒序拼接
    fun getInverseMac(mac: String): String {
        val buffer = StringBuilder("")

        var i = 0
        // Pairs are read left to right and each is inserted at the front, so "0011223344556677"
        // becomes "7766554433221100". With an odd length the last character is dropped.
        while (i < mac.length - 1) {
            val str = mac.substring(i, i + 2)
            buffer.insert(0, str)

            i += 2
        }
        return buffer.toString()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both checks are needed so that only a confirmed save closes this screen and reports
        // success upward.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_SAVE_GATEWAY) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
