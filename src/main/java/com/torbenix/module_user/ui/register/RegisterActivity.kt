/*
 * Drives the registration screen: it takes an open ID and platform code passed in by the caller,
 * turns two fixed ranges of the agreement text into links, and requests an SMS code for the typed
 * phone number. A successful code request opens InputCodeActivity, and an OK result from that
 * screen closes this one. WeChat and QQ buttons go through RegisterAuthListener, which calls
 * authLogin. authLogin stores the open ID and platform on the view model and tries a login. A
 * failed login with code "00600" shows a dialog that can hand the open ID and platform back to the
 * caller as an OK result.
 */
package com.torbenix.module_user.ui.register

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.jiguang.share.android.api.JShareInterface
import cn.jiguang.share.qqmodel.QQ
import cn.jiguang.share.wechat.Wechat

import com.alibaba.android.arouter.launcher.ARouter
import com.torbenix.module_user.R
import com.torbenix.module_user.ui.inputcode.InputCodeActivity
import com.torbenix.module_user.ui.setpsd.SetPsdActivity

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.base.web.WebActivity
import pers.dpal.common.dialog.CommonDialog
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils

class RegisterActivity : BaseViewModelActivity<RegisterViewModel>() {

    /**
     * One listener instance serves both the WeChat and the QQ button, and it keeps a reference to
     * this activity so it can call back into authLogin.
     */
    private val authListener = RegisterAuthListener(this)

    override fun getLayoutId(): Int {
        return R.layout.activity_register
    }

    override fun initView() {
        // The WeChat/QQ open ID the login screen passes on, until a third-party auth replaces it
        // in authLogin.
        viewModel.openId = intent.getStringExtra("openId") ?: ""
        Log.d("initView: ", "${viewModel.openId}")
        // Defaults to 0 when the extra is absent; authLogin later overwrites it with 0 or 1,
        // depending on which platform the listener reports.
        viewModel.platform = intent.getIntExtra("platform", 0)
        val spannableString = SpannableString(getString(R.string.register_agreement_notice))
        val userAgreement = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(this@RegisterActivity, WebActivity::class.java)
                intent.putExtra(WebActivity.WEB_TITLE, getString(R.string.register_user_agreement))
                intent.putExtra(WebActivity.WEB_URL, "file:///android_asset/useragreement.html")
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(this@RegisterActivity, R.color.app_color)
                ds.isUnderlineText = false
            }
        }
        // The end index is exclusive, so this span covers characters 11 to 14. The indices are
        // fixed, so they must match where the link words sit in the string resource, and setSpan
        // throws if the text is shorter than the end index.
        spannableString.setSpan(userAgreement, 11, 15, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        val privacyAgreement = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(this@RegisterActivity, WebActivity::class.java)
                intent.putExtra(
                    WebActivity.WEB_TITLE, getString(R.string.register_privacy_agreement)
                )
                intent.putExtra(
                    WebActivity.WEB_URL,
                    "http://www.img.example/video/iosyszc.html"
                )
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(this@RegisterActivity, R.color.app_color)
                ds.isUnderlineText = false
            }
        }
        spannableString.setSpan(privacyAgreement, 16, 20, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        findViewById<TextView>(R.id.tv_register_agreement).text = spannableString
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans, so
        // neither link would open.
        findViewById<TextView>(R.id.tv_register_agreement).movementMethod =
            LinkMovementMethod.getInstance()
    }

    override fun initData() {
    }

    override fun bindListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_register_obtain_code).setOnClickListener {
            obtainCode()
        }
        findViewById<EditText>(R.id.et_register_account).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Enables the button only while the field holds at least one character; clearing
                // the field disables it again.
                findViewById<TextView>(R.id.tv_register_obtain_code).isEnabled =
                    findViewById<EditText>(R.id.et_register_account).text.toString().isNotEmpty()
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        findViewById<ImageView>(R.id.iv_login_wx).setOnClickListener {
            JShareInterface.getUserInfo(Wechat.Name, authListener)
        }
        findViewById<ImageView>(R.id.iv_login_qq).setOnClickListener {
            JShareInterface.getUserInfo(QQ.Name, authListener)
        }
    }

    private fun obtainCode() {
        val account = findViewById<EditText>(R.id.et_register_account)
        val phone = account.text.toString()
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(R.string.register_et_account_hint)
            return
        }
        // Blocks repeat taps while a request is in flight; the catch block and each collected
        // result make the button clickable again.
        findViewById<TextView>(R.id.tv_register_obtain_code).isClickable = false
        safeLaunch {
            viewModel.getSmsCode(phone).catch {
                ToastUtils.showToast(R.string.common_http_error)
                findViewById<TextView>(R.id.tv_register_obtain_code).isClickable = true
            }.collect {
                findViewById<TextView>(R.id.tv_register_obtain_code).isClickable = true
                // Navigation happens only when the server accepts the request, and the
                // message from the server is shown afterwards.
                if (it.success) {
                    goInputCode()
                }
                ToastUtils.showToast(it.msg)
            }
        }
    }

    /**
     * The phone number is read from the field again at this point, not taken from the value
     * obtainCode sent. Request code 0 is not checked in onActivityResult.
     */
    fun goInputCode() {
        val intent = Intent(this, InputCodeActivity::class.java)
        intent.putExtra("phone", findViewById<EditText>(R.id.et_register_account).text.toString())
        intent.putExtra("type", SetPsdActivity.REGISTER)

        intent.putExtra("openId", viewModel.openId)
        intent.putExtra("platform", viewModel.platform)
        startActivityForResult(intent, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any request that returns RESULT_OK closes this screen, whatever its request code.
        if (resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    /**
     * Storing the values first lets goInputCode and the dialog in needAccountToLogin forward the
     * third-party identity later.
     */
    fun authLogin(openid: String, platform: Int) {
        viewModel.openId = openid
        viewModel.platform = platform
        // Uses the stored "registrationID" as sourceId, sourceType 2, and empty password and
        // account, so only openId and platform identify the user.
        realLogin(SPUtil.getString("registrationID"), 2, "", "", openid, platform)
    }

    private fun realLogin(
        sourceId: String,
        sourceType: Int,
        password: String,
        account: String,
        openId: String = "",
        platform: Int = 0
    ) {
        safeLaunch {
            viewModel.login(
                sourceId, sourceType, password, account, openId, platform
            ).catch {
                ToastUtils.showToast(it.message)
            }.collect {
                if (it.success) {
                    ToastUtils.showToast(it.msg)
                    // NEW_TASK together with CLEAR_TASK removes the existing task stack, so Back
                    // from the main screen cannot return here.
                    ARouter.getInstance().build("/app/main").withFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    ).navigation()
                    finish()
                } else {
                    // Any failure with a message code other than "00600" gives no feedback to the
                    // user.
                    if (it.msgCode == "00600") {
                        needAccountToLogin()
                    }
                }
            }
        }
    }

    fun needAccountToLogin() {
        val title = getString(R.string.register_association_title)
        val content = getString(R.string.register_association_content)
        val negative = getString(R.string.register_association_login)
        val positive = getString(R.string.register_association_register)
        val dialog = CommonDialog(title, content, negative, positive)
        dialog.setNegativeListener {
            dialog.dismiss()
            // The extras go onto the intent that started this activity, and that same intent is
            // returned as the result data to the caller.
            intent.putExtra("openId", viewModel.openId)
            intent.putExtra("platform", viewModel.platform)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        // Only dismisses the dialog, leaving the user on this screen to register with a phone
        // number.
        dialog.setPositiveListener {
            dialog.dismiss()
        }
        dialog.show(supportFragmentManager, "register")
    }
}
