/*
 * Drives a password screen that requests an SMS code for an account and hands off to code entry.
 * initData titles the page from the "type" extra. A text watcher enables the obtain-code button
 * only while the account field has text. A click sends the account through the view model's flow
 * and, on success, starts InputCodeActivity for a result. When that activity returns RESULT_OK,
 * this screen closes as well.
 */
package com.torbenix.module_user.ui.forgetpsd

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.torbenix.module_user.R
import com.torbenix.module_user.ui.inputcode.InputCodeActivity
import com.torbenix.module_user.ui.setpsd.SetPsdActivity
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ToastUtils

/**
 * 忘记/修改密码：获取短信验证码后跳转至输入验证码页面
 */
class ForgetPsdActivity : BaseViewModelActivity<ForgetPsdViewModel>() {

    override fun getLayoutId(): Int = R.layout.activity_forget_psd

    override fun initView() {}

    override fun initData() {
        // A missing extra yields 0, so the page defaults to the forgot-password title; any other
        // value, such as 1, selects the change-password title.
        val type = intent.getIntExtra("type", 0)
        //设置页面标题
        val title = findViewById<TextView>(R.id.tv_forget_psd_title)
        title.text = if (type == 0) "忘记密码" else "修改密码"
    }

    override fun bindListener() {
        //返回
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        //账号为空时获取验证码不可用
        findViewById<EditText>(R.id.et_forget_psd_account)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    findViewById<TextView>(R.id.tv_forget_psd_obtain_code).let {
                        // Reads the field itself rather than s; deleting the last character, for
                        // example, leaves it empty and disables the button.
                        it.isEnabled =
                            findViewById<EditText>(R.id.et_forget_psd_account).text
                                .toString().isNotEmpty()
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }

            })
        //获取验证码
        findViewById<TextView>(R.id.tv_forget_psd_obtain_code).setOnClickListener {
            obtainCode()
        }
    }

    private fun obtainCode() {
        val account = findViewById<EditText>(R.id.et_forget_psd_account).text.toString()
        // Still needed when the button is enabled without text; an all-space account passes, since
        // isEmpty checks only length.
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showToast(R.string.register_et_account_hint)
            return
        }
        safeLaunch {
            viewModel.getSmsCode(account)
                .onStart {
                    //请求期间禁止重复点击
                    findViewById<TextView>(R.id.tv_forget_psd_obtain_code).isClickable = false
                }.onCompletion {
                    findViewById<TextView>(R.id.tv_forget_psd_obtain_code).isClickable = true
                }.catch {
                    ToastUtils.showToast(R.string.common_http_error)
                    findViewById<TextView>(R.id.tv_forget_psd_obtain_code).isClickable = true
                }.collect {
                    // Restores clicking before navigating, so the button works again if the user
                    // comes back without finishing.
                    findViewById<TextView>(R.id.tv_forget_psd_obtain_code).isClickable = true
                    if (it.success) {
                        // An empty code is sent as the "code" extra; the "phone" extra is read
                        // from the field again in goInputCode.
                        goInputCode("")
                    } else {
                        ToastUtils.showToast(it.msg)
                    }
                }
        }
    }

    internal fun goInputCode(code: String) {
        val intent = Intent(this, InputCodeActivity::class.java)
        intent.putExtra(
            "phone",
            findViewById<EditText>(R.id.et_forget_psd_account).text.toString()
        )
        intent.putExtra("code", code)
        intent.putExtra("type", SetPsdActivity.FORGET_PSD)
        // onActivityResult ignores this request code of 0, so a RESULT_OK from any started
        // activity finishes this screen.
        startActivityForResult(intent, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            finish()
        }
    }
}
