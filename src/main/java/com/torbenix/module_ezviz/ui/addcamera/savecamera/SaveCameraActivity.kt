/*
 * Lets the user enter a verification code for a camera whose serial comes from the launching
 * intent. Tapping save asks the view model to add the device with the plain code. On a "200"
 * response it caches the encrypted code in preferences keyed by the serial, shows the server
 * message, returns RESULT_OK and closes.
 */
package com.torbenix.module_ezviz.ui.addcamera.savecamera

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.torbenix.module_ezviz.R
import com.orhanobut.logger.Logger
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.AESUtils
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils

class SaveCameraActivity : BaseViewModelActivity<SaveCameraViewModel>() {
    lateinit var serial: String

    override fun getLayoutId(): Int = R.layout.activity_save_camera

    override fun preInitView() {
        // A missing extra becomes an empty string, so the lateinit field is set before any later
        // use.
        serial = intent.getStringExtra("serial") ?: ""
    }

    override fun initData() {

    }

    override fun initView() {

    }

    override fun bindListener() {
        findViewById<TextView>(R.id.tv_save).setOnClickListener {
            val etCode = findViewById<EditText>(R.id.et_code)
            val code = etCode.text.toString()
            // Empty input only shows a prompt and makes no request.
            if (code.isEmpty()) {
                ToastUtils.showToast(R.string.config_net_camera_verify_code)
                return@setOnClickListener
            }
            // Only this encrypted copy is cached; the request itself gets the plain code.
            val codeStrEn =  AESUtils.encrypt(code)
            safeLaunch {
                viewModel.saveCamera(serial,code)
                    .catch {
                        // Failures are only logged, so the screen stays open with no message
                        // shown.
                        Logger.d(it.message)
                    }
                    .collect {
                        if (it.code == "200"){
                            // Cache the encrypted verify code under the device serial
                            SPUtil.putString(serial,codeStrEn)
                            ToastUtils.showToast(it.msg)
                            setResult(Activity.RESULT_OK)
                            finish()
                        }else{
                            ToastUtils.showToast(it.msg)
                        }
                    }
            }
        }
    }
}
