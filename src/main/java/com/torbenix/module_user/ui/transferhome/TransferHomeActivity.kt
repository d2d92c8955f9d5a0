/*
 * Lets the user move a home to another account: they enter the account, request an SMS code, then
 * submit the account and code. Requesting a code disables the button and starts a 60-second
 * countdown coroutine held in timeJob, while the SMS request runs alongside it. A failed SMS
 * response cancels that countdown and restores the button. A successful transfer restarts the app
 * at LoginActivity.
 */
package com.torbenix.module_user.ui.transferhome

import android.content.Intent
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import com.torbenix.module_user.R
import com.torbenix.module_user.ui.login.LoginActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ToastUtils

class TransferHomeActivity :  BaseViewModelActivity<TransferHomeViewModel>() {

    /**
     * Holds the countdown coroutine so a new code request, or a failed SMS response, can cancel
     * it.
     */
    var timeJob : Job?=null
    override fun initData() {

    }

    override fun getLayoutId(): Int {
       return R.layout.activity_transfer_home
    }

    override fun initView() {

    }

    override fun bindListener() {
        findViewById<TextView>(R.id.tv_get_verification).setOnClickListener {
            obtainCode()
        }


        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            // Both fields are trimmed and must be non-empty before the view model is called; an
            // empty field shows its hint toast and stops the click.
            val accountSt = findViewById<EditText>(R.id.et_account).text.toString().trim()
            if (TextUtils.isEmpty(accountSt)){
                ToastUtils.showToast(R.string.transfer_home_account_hint)
                return@setOnClickListener
            }
            val verificationSt = findViewById<EditText>(R.id.et_verification).text.toString().trim()
            if (TextUtils.isEmpty(verificationSt)){
                ToastUtils.showToast(R.string.transfer_home_verification)
                return@setOnClickListener
            }
            safeLaunch {
                viewModel.transferHome(accountSt,verificationSt).catch {  }.collect {
                    if (it.success){
                        ToastUtils.showToast("家庭转移成功，请重新登录")
                        val intent = Intent(this@TransferHomeActivity,
                            LoginActivity::class.java)
                        // CLEAR_TASK together with NEW_TASK removes every activity in the current
                        // task, so the login screen becomes the only screen left.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    }else{
                        ToastUtils.showToast(it.msg)
                    }
                }
            }
        }
    }

    private fun obtainCode(){
        val accountSt = findViewById<EditText>(R.id.et_account).text.toString()
        if (TextUtils.isEmpty(accountSt)){
            ToastUtils.showToast(R.string.transfer_home_account_hint)
            return
        }
        // Disabling the button before anything starts means repeated taps cannot start overlapping
        // countdowns or duplicate SMS requests while this one is running.
        findViewById<TextView>(R.id.tv_get_verification).isClickable = false
        timeJob?.cancel()
        // 60-second countdown on the button before another code can be requested
        timeJob = CoroutineScope(Dispatchers.Default).safeLaunch {
            for (i in 60 downTo 0){
                runOnUiThread{
                    findViewById<TextView>(R.id.tv_get_verification).text = "${i}秒后重新获取"
                }
                delay(1_000)
            }
            runOnUiThread{
                findViewById<TextView>(R.id.tv_get_verification).setText(R.string.transfer_home_get_verification)
                findViewById<TextView>(R.id.tv_get_verification).isClickable = true
            }
        }

        // Both branches show the server message, but only a failed response re-enables the button
        // and cancels the countdown. A thrown error shows the HTTP error toast and re-enables the
        // button.
        safeLaunch {
            viewModel.getSmsCode(accountSt).catch {
                ToastUtils.showToast(R.string.common_http_error)
                findViewById<TextView>(R.id.tv_get_verification).isClickable = true
            }.collect {
                if (it.success){
                    ToastUtils.showToast(it.msg)
                }else{
                    ToastUtils.showToast(it.msg)
                    findViewById<TextView>(R.id.tv_get_verification).isClickable = true
                    findViewById<TextView>(R.id.tv_get_verification).setText(R.string.transfer_home_get_verification)
                    timeJob?.cancel()

                }
            }
        }
    }
}
