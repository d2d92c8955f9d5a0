/*
 * Offers two ways to add a camera: scanning a QR code or typing a serial by hand. A scan first
 * passes the camera-permission gate in the dispatcher extensions, then opens the capture screen.
 * The serial taken from the scan result goes to SearchCameraActivity. Any successful result under
 * REQUEST_ADD closes this screen. Permission results are forwarded to the dispatcher so that it
 * can start the scan or report the denial.
 */
package com.torbenix.module_ezviz.ui.addcamera.addmethod

import android.content.Intent
import android.util.Log
import android.widget.RelativeLayout
import com.torbenix.module_ezviz.R
import com.torbenix.module_ezviz.ui.addcamera.addmethodinput.AddMethodInutActivity
import com.torbenix.module_ezviz.ui.addcamera.searchcamera.SearchCameraActivity
import com.yzq.zxinglibrary.android.CaptureActivity
import com.yzq.zxinglibrary.bean.ZxingConfig
import pers.dpal.common.base.BaseActivity
import pers.dpal.common.util.ToastUtils

class CameraAddMethodActivity : BaseActivity<Any>() {
    val REQUEST_CODE_SCAN = 1000
    val REQUEST_ADD = 1001

    override fun initView() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_camera_add_method
    }

    override fun initData() {

    }

    override fun bindListener() {
        findViewById<RelativeLayout>(R.id.rl_scan_method).setOnClickListener {
            scanCodeCheckWithPermissionCheck()
        }

        findViewById<RelativeLayout>(R.id.rl_serial_method).setOnClickListener {
            startActivityForResult(Intent(this,
                AddMethodInutActivity::class.java),REQUEST_ADD)
        }
    }



    /**
     * Called by the dispatcher only once CAMERA permission is granted.
     */
    fun scanCodeCheck() {
        scanCode()
    }


    fun deniedScan(){
        ToastUtils.showToast("扫码功能需要开启相机权限")
    }

    private fun scanCode() {
        val intent = Intent(this, CaptureActivity::class.java)
        //ZxingConfig是配置类
        val config = ZxingConfig()
        config.setPlayBeep(true)//是否播放扫描声音
        config.setShake(true)//是否震动
        config.setDecodeBarCode(false)//是否扫描条形码
        config.setReactColor(R.color.app_color)//设置扫描框四个角的颜色
        config.setFrameLineColor(R.color.app_color)//设置扫描框边框颜色
        config.setFullScreenScan(false)//是否全屏扫描
        // The capture activity reads its scanner settings from this extra key.
        intent.putExtra("zxingConfig", config)
        startActivityForResult(intent, REQUEST_CODE_SCAN)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_SCAN) {
                if (data != null) {
                    val result = data.getStringExtra("codedContent")
                    // Scanned content without a carriage return is ignored, and nothing is shown
                    // to the user.
                    if (result!!.contains("\r")) {
                        val split = result.split(Regex("\\r"))
                        // The serial is the second line of the content. For example, "A\rB\rC"
                        // gives "B". Content "A\r" gives an empty serial.
                        val serial = split[1]
                        Log.d("CAMERA_SCAN", serial)

                        val intent=Intent(this,SearchCameraActivity::class.java)
                        intent.putExtra("serial",serial)
                        startActivityForResult(intent,REQUEST_ADD)
                    }
                }

            }else if(requestCode==REQUEST_ADD){
                // REQUEST_ADD comes back OK from either the manual-entry screen or the search
                // screen. Finishing here ends the whole add-camera chain.
                finish()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Two arguments resolve to the dispatcher extension function, not to this override, so
        // this call does not recurse.
        onRequestPermissionsResult(requestCode, grantResults)
    }
}
