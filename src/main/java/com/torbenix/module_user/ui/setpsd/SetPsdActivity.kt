/*
 * Lets the user choose a password after phone verification, then either registers a new account or
 * resets a forgotten password, depending on the "type" extra. initView reads phone, code and type
 * from the launching intent and a stored registration ID from SPUtil. These fields must be set
 * before the complete button is clicked, because register and resetPsd read them. Typing enables
 * that button once the text reaches six characters, and shows the visibility and clear icons while
 * the field is non-empty. Each request shows a loading dialog, makes the button unclickable and
 * collects a flow from the view model, restoring the button when the flow emits or fails.
 */
package com.torbenix.module_user.ui.setpsd

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.torbenix.module_user.R
import com.torbenix.module_user.ui.login.LoginActivity
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.dialog.CommonLoadingDialog
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils

class SetPsdActivity : BaseViewModelActivity<SetPsdViewModel>() {

    override fun getLayoutId(): Int = R.layout.activity_set_psd

    override fun initView() {
        // The !! throws on start if the launcher omits "phone" or "code"; both feed the lateinit
        // fields that both requests read.
        phone = intent.getStringExtra("phone")!!
        code = intent.getStringExtra("code")!!
        type = intent.getIntExtra("type", 0)
        // sourceId is sent only by register, as its first argument.
        sourceId = SPUtil.getString("registrationID")
    }

    override fun initData() {
    }

    override fun bindListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.iv_psd_visible).setOnClickListener {
            // The icon's selected state means the text is shown, so a click while selected
            // switches back to masking; the state is flipped only after the method is chosen.
            findViewById<EditText>(R.id.et_setpsd_psd).transformationMethod =
                if (findViewById<ImageView>(R.id.iv_psd_visible).isSelected) PasswordTransformationMethod.getInstance() else HideReturnsTransformationMethod.getInstance()
            findViewById<ImageView>(R.id.iv_psd_visible).isSelected =
                !findViewById<ImageView>(R.id.iv_psd_visible).isSelected
            // Places the cursor after the last character once the transformation has changed.
            findViewById<EditText>(R.id.et_setpsd_psd).setSelection(findViewById<EditText>(R.id.et_setpsd_psd).text.toString().length)
        }
        findViewById<ImageView>(R.id.iv_psd_clear).setOnClickListener {
            findViewById<EditText>(R.id.et_setpsd_psd).setText("")
        }
        findViewById<EditText>(R.id.et_setpsd_psd).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Enabled only at length six or more: "abcde" leaves it disabled, "abcdef" enables
                // it.
                findViewById<TextView>(R.id.tv_complete).isEnabled =
                    findViewById<EditText>(R.id.et_setpsd_psd).text.toString().length >= 6
                if (findViewById<EditText>(R.id.et_setpsd_psd).text.toString().isNotEmpty()) {
                    findViewById<ImageView>(R.id.iv_psd_visible).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_psd_clear).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.iv_psd_visible).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_psd_clear).visibility = View.GONE
                }

            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        findViewById<TextView>(R.id.tv_complete).setOnClickListener {
            // Any other type, such as the default 0 when the extra is missing, makes the click do
            // nothing.
            when (type) {
                REGISTER -> {
                    // platform falls back to -1 when absent and is passed as register's type
                    // argument; a missing openId becomes an empty string.
                    val platform = intent.getIntExtra("platform", -1)
                    register(intent.getStringExtra("openId") ?: "", platform)
                }
                FORGET_PSD -> {
                    resetPsd()
                }
            }
        }

    }

    private var type = 0
    private lateinit var code: String
    private lateinit var phone: String
    private lateinit var sourceId: String


    private fun register(openId: String = "", type: Int = 0) {
        findViewById<TextView>(R.id.tv_complete).isClickable = false
        val password = findViewById<EditText>(R.id.et_setpsd_psd).text.toString()
        if (TextUtils.isEmpty(password)){
            ToastUtils.showToast(R.string.set_psd_password_hint)
            return
        }
        val dialog = CommonLoadingDialog("注册中~")
        dialog.show(supportFragmentManager, "register")
        safeLaunch {
            Log.d("register111: ", openId + "")
            viewModel.register(
                sourceId,
                phone,
                password,
                code,
                openId,
                type
            )
                .catch {
                    // dismiss is called through CommonLoadingDialog's companion rather than on the
                    // local dialog instance.
                    CommonLoadingDialog.dismiss()
                    findViewById<TextView>(R.id.tv_complete).isClickable = true
                    ToastUtils.showToast(it.message)
                }.collect {
                    CommonLoadingDialog.dismiss()
                    ToastUtils.showToast(it.msg)
                    findViewById<TextView>(R.id.tv_complete).isClickable = true
                    // On success this opens the "/app/main" route through ARouter, reports
                    // RESULT_OK to the caller and closes this screen. Otherwise only the server
                    // message is shown and the user may retry.
                    if (it.success) {
                        ARouter.getInstance().build("/app/main").navigation()
                        setResult(RESULT_OK)
                        finish()
                    }
                }
        }

    }

    private fun resetPsd() {
        findViewById<TextView>(R.id.tv_complete).isClickable = false
        val password = findViewById<EditText>(R.id.et_setpsd_psd).text.toString()
        if (password.isEmpty()){
            ToastUtils.showToast(R.string.set_psd_password_hint)
            return
        }
        val dialog = CommonLoadingDialog("请等待~")
        dialog.show(supportFragmentManager, "reset")
        safeLaunch {
            viewModel.resetPassword(phone, password, code)
                .catch {
                    CommonLoadingDialog.dismiss()
                    findViewById<TextView>(R.id.tv_complete).isClickable = true
                    // Errors here show a fixed HTTP error string rather than the exception message
                    // used by register.
                    ToastUtils.showToast(R.string.common_http_error)
                }
                .collect{
                    CommonLoadingDialog.dismiss()
                    findViewById<TextView>(R.id.tv_complete).isClickable = true
                    if (it.success){
                        ToastUtils.showToast("修改密码成功，请重新登录")
                        val intent=Intent(this@SetPsdActivity,LoginActivity::class.java)
                        // Combining NEW_TASK with CLEAR_TASK removes every activity in the task,
                        // so login opens with nothing behind it and the user must sign in with the
                        // new password.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        startActivity(intent)
                    }else{
                        ToastUtils.showToast(it.msg)
                    }
                }
        }
    }

    /**
     * Values compared against the "type" extra in the complete-button handler.
     */
    companion object {
        val REGISTER = 1
        val FORGET_PSD = 2
    }


}
