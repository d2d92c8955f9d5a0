/*
 * Takes a serial number typed by the user and passes it to SearchCameraActivity. When that screen
 * reports success, this one reports success to its caller and closes.
 */
package com.torbenix.module_ezviz.ui.addcamera.addmethodinput

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.torbenix.module_ezviz.R
import com.torbenix.module_ezviz.ui.addcamera.searchcamera.SearchCameraActivity
import pers.dpal.common.base.BaseActivity
import pers.dpal.common.util.ToastUtils

class AddMethodInutActivity : BaseActivity<Any>() {
    /**
     * This shares the value of the caller's scan request code, but it does not clash, because each
     * activity receives only the results it started itself.
     */
    val REQUEST_ADD = 1000
    override fun initView() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_method_inut
    }

    override fun initData() {

    }

    override fun bindListener() {
        findViewById<TextView>(R.id.tv_next).setOnClickListener {
            val serialEdit = findViewById<EditText>(R.id.et_serial)
            val serial = serialEdit.text.toString()
            // Only empty input is rejected, so whitespace alone passes as a serial.
            if (serial.isEmpty()) {
                ToastUtils.showToast(R.string.camera_add_input_serial)
                return@setOnClickListener
            }
            val intent = Intent(this, SearchCameraActivity::class.java)
            intent.putExtra("serial", serial)
            startActivityForResult(intent, REQUEST_ADD)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_ADD -> {
                    // Returning OK lets CameraAddMethodActivity's REQUEST_ADD branch finish as
                    // well.
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }

        }
    }
}
