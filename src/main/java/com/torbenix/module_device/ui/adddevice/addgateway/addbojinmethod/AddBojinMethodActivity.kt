/*
 * Lets the user add a gateway either by scanning a code with the camera or by typing a MAC on
 * another screen. A scanned value has its two-character pairs reversed and is sent through the
 * view model. On a successful response, the returned string becomes the zigbeeMac of a Gateway
 * that is handed to the save screen. When the input or save screen returns OK, this screen closes
 * as well. Camera access goes through the permission-check extension, which calls back into
 * scanGatewayMac or deniedGo.
 */
package com.torbenix.module_device.ui.adddevice.addgateway.addbojinmethod

import android.Manifest
import android.app.Activity
import android.content.Intent
import com.torbenix.module_device.R
import com.torbenix.module_device.ui.adddevice.addgateway.inputmac.InputMacActivity
import com.torbenix.module_device.ui.adddevice.addgateway.savegateway.SaveGatewayActivity
import com.torbenix.service_device.db.entity.Gateway
import com.yzq.zxinglibrary.android.CaptureActivity
import com.yzq.zxinglibrary.bean.ZxingConfig
import com.yzq.zxinglibrary.common.Constant
import kotlinx.android.synthetic.main.activity_add_bojin_method.*
import kotlinx.coroutines.flow.collect
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnPermissionDenied
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ToastUtils

class AddBojinMethodActivity : BaseViewModelActivity<AddBojinMethodViewModel>() {
    /**
     * Request codes that onActivityResult uses to tell the three child screens apart, so they must
     * stay distinct from each other.
     */
    val REQUEST_SCAN_BOJIN = 1000
    val REQUEST_INPUT_BOJIN = 1001
    val REQUEST_SAVE_GATEWAY = 1002

    override fun getLayoutId(): Int {
        return R.layout.activity_add_bojin_method
    }

    override fun bindListener() {
        item_method_scan.setOnClickListener {
            // Goes through the permission-check extension so the scanner only opens once CAMERA is
            // granted.
            scanGatewayMacWithPermissionCheck()
        }
        item_method_input.setOnClickListener {
            val intent = Intent(this, InputMacActivity::class.java)
            // A RESULT_OK from this screen makes onActivityResult finish this activity too.
            startActivityForResult(intent, REQUEST_INPUT_BOJIN)
        }

    }

    @NeedsPermission(Manifest.permission.CAMERA)
    fun scanGatewayMac() {
        val intent = Intent(this, CaptureActivity::class.java)
        val zxingConfig = ZxingConfig()
        zxingConfig.isPlayBeep = true
        zxingConfig.isShake = true
        zxingConfig.isDecodeBarCode = true
        zxingConfig.reactColor = R.color.app_color
        zxingConfig.frameLineColor = R.color.app_color
        zxingConfig.isFullScreenScan = false
        // The scanner receives its settings through this extra and returns the decoded text under
        // Constant.CODED_CONTENT.
        intent.putExtra(Constant.INTENT_ZXING_CONFIG, zxingConfig)
        startActivityForResult(intent, REQUEST_SCAN_BOJIN)
    }


    @OnPermissionDenied(Manifest.permission.CAMERA)
    fun deniedGo() {
        ToastUtils.showToast("扫码添加铂金网关需要相机权限")
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Routes the result to the extension, which opens the scanner or shows the denial toast.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    fun toSaveGateway(mac: String) {
        // Every field except zigbeeMac is fixed, and id is left empty.
        val mGateway = Gateway(
            id = ""
        ).apply {
            this.wifiIp = "255.255.255.255"
            this.wifiMac = "0FAA"
            this.zigbeeMac = mac
            this.imgUrl = "http://img.example/devices/gateway/gateway_bojin.png"
            this.name = "以太网网关"
            this.zdrwbz = "Y"
        }
        val intent = Intent(this, SaveGatewayActivity::class.java)
        intent.putExtra("gateway", mGateway)
        startActivityForResult(intent, REQUEST_SAVE_GATEWAY)
    }

    /**
     * 获取反序mac
     */
    fun getInverseMac(mac: String): String {
        //EC24B9390001 -> 010039B924EC
        var str = ""
        var i = 0
        // Stopping at length - 1 keeps substring(i, i + 2) in bounds, so an odd-length input drops
        // its last character and an empty input returns "".
        while (i < mac.length - 1) {
            // Each pair is prepended, so "A1B2C3" builds "A1", then "B2A1", then "C3B2A1".
            str = mac.substring(i, i + 2) + str
            i += 2
        }
        return str
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Canceled or failed results are ignored and the screen stays open.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_SCAN_BOJIN -> {
                    // collect suspends, so the request runs inside this coroutine.
                    safeLaunch {
                        data?.also {
                            viewModel.fetchBojinMac(
                                getInverseMac(it.getStringExtra(Constant.CODED_CONTENT) ?: "")
                            ).collect {
                                ToastUtils.showToast(it.msg)
                                // The message is shown on failure as well, but only success moves
                                // on to saving.
                                if (it.success) {
                                    // A null dataObject is passed on as an empty MAC.
                                    toSaveGateway(it.dataObject ?: "")
                                }
                            }
                        }
                    }
                }
                REQUEST_INPUT_BOJIN, REQUEST_SAVE_GATEWAY -> {
                    finish()
                }
            }
        }
    }

    /**
     * Nothing is preloaded, because all work starts from the click listeners.
     */
    override fun initData() {

    }

    override fun initView() {

    }

}
