/*
 * Takes an account and a verification code and sends them through the view model to share the home
 * whose id came in the intent. On success the screen finishes with RESULT_OK. preInitView stores
 * the home id before the listeners run. The code button asks for a code and, on success, starts a
 * countdown that blocks new requests. The confirm button checks both fields, shows a loading
 * dialog, and closes it on either a result or an error.
 */
package com.torbenix.module_home.ui.sharehome

import android.app.Activity
import android.text.TextUtils
import com.torbenix.module_home.R
import kotlinx.android.synthetic.main.activity_share_home.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.dialog.CommonLoadingDialog
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.IdsUtils
import pers.dpal.common.util.ToastUtils

class ShareHomeActivity : BaseViewModelActivity<ShareHomeViewModel>() {


    override fun preInitView() {
        val homeId = intent.getStringExtra("home_id")
        // A missing "home_id" extra becomes an empty string, so homeId is never null.
        viewModel.homeId = homeId?:""
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_share_home
    }

    override fun initData() {

    }

    override fun bindListener() {
        tv_get_verification.setOnClickListener {
            val account = et_account.text.toString()
            if (TextUtils.isEmpty(account)){
                ToastUtils.showToast(R.string.share_home_account_hint)
                return@setOnClickListener
            }
            safeLaunch {
                // The empty catch drops errors from the request, so a toast appears only when a
                // result is collected.
                viewModel.getVerificationCode(account).catch {

                }.collect {
                    ToastUtils.showToast(it.msg)
                    if (it.success){
                        waitCodeAgain()
                        // After a code is sent, the verification field becomes focusable and takes
                        // the input focus.
                        et_verification.isFocusable = true
                        et_verification.requestFocus()
                        et_verification.isFocusableInTouchMode = true
                    }
                }
            }
        }

        tv_sure.setOnClickListener {
            // Submission goes ahead only when IdsUtils.isFastClick() returns true.
            if (IdsUtils.isFastClick()) {
                val account = et_account.text.toString()
                if (TextUtils.isEmpty(account)){
                    ToastUtils.showToast(R.string.share_home_account_hint)
                    return@setOnClickListener
                }
                val verifi = et_verification.text.toString()
                if (TextUtils.isEmpty(verifi)){
                    ToastUtils.showToast(R.string.share_home_verification)
                    return@setOnClickListener
                }
                safeLaunch{
                    val dialog = CommonLoadingDialog("")
                    dialog.show(supportFragmentManager,"sharehome")
                    viewModel.shareHome(account,verifi).catch {
                        // On error the dialog is closed through the static dismiss, not through
                        // the local instance.
                        CommonLoadingDialog.dismiss()
                    }.collect {
                        // The dialog stays up for 500 ms after a result arrives, then the message
                        // is shown.
                        delay(500)
                        CommonLoadingDialog.dismiss()
                        ToastUtils.showToast(it.msg)
                        if (it.success){
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    }
                }
            }
        }
    }


    /**
     * Runs on Dispatchers.Default, so each label change goes through runOnUiThread. The loop makes
     * 61 passes, from 60 down to 0, each after a one-second delay, so the button is enabled again
     * after about 61 seconds.
     */
    fun waitCodeAgain(){
        tv_get_verification.isClickable = false
        val scope = CoroutineScope(Dispatchers.Default)
        scope.safeLaunch {
            // Countdown from 60 to 0 seconds before the code can be requested again
            for (i in 60 downTo  0){
                delay(1000)
                runOnUiThread {
                    tv_get_verification.text = "${i}秒后重新获取"
                }
            }
            // Makes the button clickable again and restores its original label.
            runOnUiThread {
                tv_get_verification.isClickable = true
                tv_get_verification.setText(R.string.share_home_get_code)
            }

        }
    }

    override fun initView() {

    }

}
