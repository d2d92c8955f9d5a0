/*
 * Runs the verification-code step: the phone number and type come from the launching Intent, the
 * code field takes focus, and a resend countdown starts at once. Resend asks the view model for a
 * new SMS code and restarts the countdown only on success. A completed code entry is checked
 * through the view model, and a passing code opens SetPsdActivity. An OK result from that screen
 * is passed back to this screen's caller before it finishes.
 */
package com.torbenix.module_user.ui.inputcode

import android.app.Activity
import android.content.Intent

import androidx.lifecycle.lifecycleScope

import com.torbenix.module_user.R
import com.torbenix.module_user.ui.setpsd.SetPsdActivity

import kotlinx.android.synthetic.main.activity_input_code.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

import okhttp3.internal.format

import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ToastUtils

class InputCodeActivity : BaseViewModelActivity<InputCodeViewModel>() {
    private lateinit var phone: String

    private var type: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_input_code
    }

    override fun initData() {
    }

    override fun initView() {
        // A missing "phone" extra throws here because of the non-null assertion; every request and
        // the forward Intent depend on it.
        phone = intent.getStringExtra("phone")!!
        type = intent.getIntExtra("type", 0)
        et_input_code.isFocusable = true
        et_input_code.isFocusableInTouchMode = true
        et_input_code.requestFocus()
        tv_input_code_notice.text =
            format(resources.getString(R.string.input_code_tips), phone)
        codeCountDown()
    }

    override fun bindListener() {
        iv_back.setOnClickListener { finish() }
        tv_input_code_resend.setOnClickListener { obtainCode() }
        et_input_code.setInputCompleteListener { _, code -> verifyCode(code) }
    }


    /**
     * 倒计时
     */
    fun codeCountDown() {
        // Resend stays unclickable for the whole loop; 60 downTo 0 gives 61 ticks one second
        // apart, showing 60 through 0 before the button is enabled again.
        tv_input_code_resend.isClickable = false
        lifecycleScope.safeLaunch {
            for (second in 60 downTo 0) {
                tv_input_code_resend.isSelected = false
                tv_input_code_resend.text = format(resources.getString(R.string.input_code_resend_countdown), second)
                delay(1000)
            }
            tv_input_code_resend.isSelected = true
            tv_input_code_resend.isClickable = true
            tv_input_code_resend.setText(R.string.input_code_resend)
        }

    }

    /**
     * 重发验证码
     */
    private fun obtainCode() {
        safeLaunch {
            // Disabled before the request so repeated taps do not resend; both failure paths below
            // re-enable it, while on success the new countdown does.
            tv_input_code_resend.isClickable = false
            viewModel.getSmsCode(phone).catch {
                ToastUtils.showToast(R.string.common_http_error)
                tv_input_code_resend.isClickable = true
            }.collect {
                if (it.success) {
                    ToastUtils.showToast(it.msg)
                    codeCountDown()
                } else {
                    ToastUtils.showToast(it.msg)
                    tv_input_code_resend.isClickable = true
                }
            }

        }
    }


    /**
     * 验证验证码
     */
    private fun verifyCode(inputCode: String) {
        safeLaunch {
            viewModel.verifyCode(phone, inputCode).catch {
                // Errors only show the exception's message, and no navigation happens.
                ToastUtils.showToast(it.message)
            }.collect {
                if (it.success) {
                    goSetPsd(inputCode)
                } else {
                    ToastUtils.showToast(it.msg)
                }
            }
        }
    }

    fun goSetPsd(code:String){
        startActivityForResult(Intent(this@InputCodeActivity, SetPsdActivity::class.java).apply {
            putExtra("phone", phone)
            putExtra("code", code)
            // Qualified with the activity because inside apply, this is the Intent.
            putExtra("type", this@InputCodeActivity.type)
            // Copied from this screen's own launch Intent; platform falls back to -1 when absent.
            putExtra("openId", intent.getStringExtra("openId"))
            putExtra("platform", intent.getIntExtra("platform", -1))
        }, 0)

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // requestCode is not checked, so any child returning RESULT_OK closes this screen and
        // reports OK upward.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
