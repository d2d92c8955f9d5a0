/*
 * Probes an EZVIZ camera by serial number and, from the probe result, shows which next step the
 * user may take: add the device, pick a network-config method, or see an error. initView starts
 * the probe in a coroutine off the main thread, and the result decides which views appear and sets
 * connectNetMethod. The click listeners then open ConfigNetActivity or SaveCameraActivity for a
 * result. When either returns RESULT_OK, this screen returns RESULT_OK too and closes.
 */
package com.torbenix.module_ezviz.ui.addcamera.searchcamera

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.torbenix.module_ezviz.R
import com.torbenix.module_ezviz.ui.addcamera.confignet.ConfigNetActivity
import com.torbenix.module_ezviz.ui.addcamera.savecamera.SaveCameraActivity
import com.videogo.openapi.EZOpenSDK
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import pers.dpal.common.base.BaseActivity
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ToastUtils

const val CAMERA_SERIAL="serial"
class SearchCameraActivity : BaseActivity<Any>() {
    /**
     * Set in preInitView from the launching intent and passed on unchanged to every child screen;
     * it becomes an empty string if the extra is absent.
     */
    lateinit var serial: String
    /**
     * The method that tv_next sends as "net_method". It stays 0 unless the probe finds a device
     * supporting only AP configuration.
     */
    private var connectNetMethod=0
    /**
     * Both request codes are handled alike in onActivityResult, so they only tell the two child
     * screens apart.
     */
    val REQUEST_CONFIG_NET = 1000
    val REQUEST_SAVE_DEVICE = 1001

    override fun getLayoutId(): Int {
        return R.layout.activity_search_camera
    }

    override fun preInitView() {
        serial=intent.getStringExtra(CAMERA_SERIAL)?:""
    }

    override fun initView() {
        // The probe starts here, after preInitView has set serial, so the serial is already
        // available.
        getCameraDeviceInfo()
    }

    override fun initData() {

    }

    override fun bindListener() {
        findViewById<TextView>(R.id.tv_next).setOnClickListener {
            val intent= Intent(this, ConfigNetActivity::class.java)
            intent.putExtra(CAMERA_SERIAL, serial)
            intent.putExtra("net_method",connectNetMethod)
            startActivityForResult(intent,REQUEST_CONFIG_NET)
        }

        // The two explicit method buttons always send fixed values, 1 here and 0 below, whatever
        // connectNetMethod holds.
        findViewById<TextView>(R.id.tv_ap_config_net).setOnClickListener {
            val intent= Intent(this, ConfigNetActivity::class.java)
            intent.putExtra(CAMERA_SERIAL,serial)
            intent.putExtra("net_method",1)
            startActivityForResult(intent,REQUEST_CONFIG_NET)
        }

        findViewById<TextView>(R.id.tv_smart_config_net).setOnClickListener {
            val intent= Intent(this, ConfigNetActivity::class.java)
            intent.putExtra(CAMERA_SERIAL,serial)
            intent.putExtra("net_method",0)
            startActivityForResult(intent,REQUEST_CONFIG_NET)
        }

        findViewById<TextView>(R.id.tv_add).setOnClickListener {
            val intent= Intent(this, SaveCameraActivity::class.java)
            intent.putExtra(CAMERA_SERIAL, serial)
            startActivityForResult(intent,REQUEST_SAVE_DEVICE)
        }
    }

    private fun getCameraDeviceInfo() {
        safeLaunch(this) {
            flow {
                // The second argument is passed as an empty string, and the blocking SDK call runs
                // on the IO dispatcher because of flowOn. The empty catch ends the flow without
                // collecting anything, so a thrown exception leaves the UI in its searching state.
                emit(EZOpenSDK.getInstance().probeDeviceInfo(serial, ""))
            }.flowOn(Dispatchers.IO)
            .catch{}
                .collect { result ->
                    if(result==null|| result.baseException!=null){
                        // A null result gives a null errorCode, which matches neither code group
                        // and falls to the unknown-error text.
                        val errorCode=result?.baseException?.errorCode
                        if(errorCode ==120023
                            || errorCode ==120002
                            || errorCode ==120029
                        ){
                            // Within this code group, result is known to be non-null, and the
                            // probe can still carry device info alongside the error.
                            val deviceInfo=result.getEZProbeDeviceInfo()
                            // Without device info, the method chooser is shown outright, since no
                            // capability flags are available to narrow it.
                            if(deviceInfo==null){
                                findViewById<LinearLayout>(R.id.ll_search_device).visibility=View.GONE
                                findViewById<LinearLayout>(R.id.ll_search_result).visibility=View.VISIBLE
                                findViewById<LinearLayout>(R.id.ll_select_config_method).visibility=View.VISIBLE
                            }else{
                                findViewById<TextView>(R.id.tv_querying_camera).setText(R.string.search_camera_querying_result0)
                                if(deviceInfo.supportAP==2//支持AP配置，值为2
                                    && deviceInfo.supportWifi==3//支持一键配置，值为3
                                ){
                                    //show choose method
                                    findViewById<LinearLayout>(R.id.ll_select_config_method).visibility=View.VISIBLE
                                }else{
                                    // Only one method, or neither, is supported here. Only AP
                                    // gives 1 and only smart config gives 0. With neither, the
                                    // method keeps its default of 0.
                                    findViewById<TextView>(R.id.tv_next).visibility=View.VISIBLE
                                    if(deviceInfo.supportAP==2){
                                        connectNetMethod=1
                                    }
                                    if(deviceInfo.supportWifi==3){
                                        connectNetMethod=0
                                    }
                                }
                            }
                        }else if(errorCode ==120020
                            || errorCode ==120022
                            || errorCode ==120024
                        ){
                            // This code group shows the same message both on screen and as a
                            // toast.
                            findViewById<TextView>(R.id.tv_querying_camera).setText(R.string.search_camera_result2)
                            ToastUtils.showToast(R.string.search_camera_result2)
                        }else{
                            //unknow error
                            findViewById<TextView>(R.id.tv_querying_camera).setText(R.string.search_camera_result4)
                        }
                    }else{
                        //success
                        val deviceInfo=result.getEZProbeDeviceInfo()
                        val picUrl=deviceInfo.defaultPicPath
                        findViewById<TextView>(R.id.tv_querying_camera).text="查询成功"
                        // Only a successful probe offers tv_add, which leads to
                        // SaveCameraActivity. No config step is needed on this path.
                        findViewById<TextView>(R.id.tv_add).visibility=View.VISIBLE
                    }
                }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed child returns here without closing, so the user can try another
        // path.
        if (resultCode == Activity.RESULT_OK) {
            when(requestCode){
                REQUEST_SAVE_DEVICE,
                REQUEST_CONFIG_NET ->{
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }
    }
}
