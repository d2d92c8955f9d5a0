/*
 * Runs the sign-in screen, where the user can log in with an account and password or through
 * WeChat or QQ via JShare; both routes end in realLogin, which collects the flow from
 * viewModel.login. The view model's openId and platform hold the third-party identity between
 * calls: authLogin sets them, the link dialog passes them to RegisterActivity, onActivityResult
 * writes back what registration returns, and login() sends them with the next password login. The
 * screen also shows the agreement text with two tappable ranges, stops FloatingService, and exits
 * the process on a second back press within two seconds.
 */
package com.torbenix.module_user.ui.login

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.jiguang.share.android.api.AuthListener
import cn.jiguang.share.android.api.JShareInterface
import cn.jiguang.share.android.api.Platform
import cn.jiguang.share.android.model.BaseResponseInfo
import cn.jiguang.share.android.model.UserInfo
import cn.jiguang.share.qqmodel.QQ
import cn.jiguang.share.wechat.Wechat

import com.alibaba.android.arouter.launcher.ARouter
import com.torbenix.module_ezviz.ui.floating.FloatingService
import com.torbenix.module_user.R
import com.torbenix.module_user.ui.forgetpsd.ForgetPsdActivity
import com.torbenix.module_user.ui.register.RegisterActivity

import kotlinx.android.synthetic.main.activity_login.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

import kotlin.system.exitProcess

import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.base.web.WebActivity
import pers.dpal.common.dialog.CommonDialog
import pers.dpal.common.dialog.CommonLoadingDialog
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.AgreementUtil
import pers.dpal.common.util.IdsUtils
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils

class LoginActivity : BaseViewModelActivity<LoginViewModel>() {
    var exitTime: Long = 0 //上次按返回键的时间
    /**
     * One request code serves both routes into RegisterActivity, the register button and the link
     * dialog, so onActivityResult handles their results the same way.
     */
    val REQUEST_OTHER_PLATFORM = 2000
    override fun getLayoutId(): Int = R.layout.activity_login
    override fun initData() {
    }

    /**
     * AgreementUtil.showDialog runs before the agreement spans are built, on every call of
     * initView.
     */
    override fun initView() {
        //用户协议和隐私协议
        AgreementUtil.showDialog(this)
        // Spans 11..15 and 16..20 are fixed character offsets into register_agreement_notice, so
        // any change to that string, or a translation of it, must keep both tappable words at
        // those positions.
        val text = SpannableString(getString(R.string.register_agreement_notice))
        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(this@LoginActivity, WebActivity::class.java)
                intent.putExtra(
                    WebActivity.WEB_TITLE,
                    getString(R.string.register_user_agreement)
                )

                intent.putExtra(
                    WebActivity.WEB_URL,
                    "file:///android_asset/useragreement.html"
                )
                startActivity(intent)
            }

            //超链接设置颜色并去掉下划线
            override fun updateDrawState(ds: TextPaint) {
                // The parent sets the default link style first, and the two lines after it then
                // replace the colour and remove the underline.
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(this@LoginActivity, R.color.app_color)
                ds.isUnderlineText = false
            }
        }, 11, 15, Spannable.SPAN_INCLUSIVE_INCLUSIVE) //用户协议
        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(this@LoginActivity, WebActivity::class.java)
                intent.putExtra(
                    WebActivity.WEB_TITLE,
                    getString(R.string.register_privacy_agreement)
                )

                intent.putExtra(
                    WebActivity.WEB_URL,
                    "http://www.img.vendor.example/video/iosyszc.html"
                )
                startActivity(intent)
            }

            //超链接设置颜色并去掉下划线
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(this@LoginActivity, R.color.app_color)
                ds.isUnderlineText = false
            }
        }, 16, 20, Spannable.SPAN_INCLUSIVE_INCLUSIVE) //隐私协议
        findViewById<TextView>(R.id.tv_user_agreement).text = text
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans, and
        // neither agreement page would open.
        findViewById<TextView>(R.id.tv_user_agreement).movementMethod = LinkMovementMethod.getInstance()
        // Stopping FloatingService here means no floating window stays up while the user is logged
        // out.
        stopService(Intent(this, FloatingService::class.java))
    }

    override fun bindListener() {
        findViewById<TextView>(R.id.tv_login).setOnClickListener {
            login()
        }
        findViewById<TextView>(R.id.tv_forget_psd).setOnClickListener {
            if (IdsUtils.isFastClick()) {
                startActivity(Intent(this, ForgetPsdActivity::class.java))
            }
        }
        findViewById<TextView>(R.id.tv_register).setOnClickListener {
            if (IdsUtils.isFastClick()) {
                // Started for a result so that openId and platform from a completed registration
                // come back through onActivityResult.
                startActivityForResult(
                    Intent(this, RegisterActivity::class.java),
                    REQUEST_OTHER_PLATFORM
                )
            }
        }
        findViewById<ImageView>(R.id.iv_psd_visible).setOnClickListener {
            if (IdsUtils.isFastClick()) {
                //密码可见性切换
                et_login_psd.transformationMethod = if (iv_psd_visible.isSelected) {//选中状态显示的是text
                    PasswordTransformationMethod.getInstance()
                } else {
                    HideReturnsTransformationMethod.getInstance()//非选中状态是密码
                }
                iv_psd_visible.isSelected = !iv_psd_visible.isSelected //状态取反
                //移动光标
                et_login_psd.setSelection(et_login_psd.text.toString().length)
            }
        }
        findViewById<ImageView>(R.id.iv_psd_clear).setOnClickListener {
            if (IdsUtils.isFastClick()) {
                et_login_psd.setText("")
            }
        }
        findViewById<EditText>(R.id.et_login_account).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Each edit re-checks both fields, so the login button tracks the contents of both
                // fields, whichever one was typed in.
                judgeInputed()
            }

        })
        findViewById<EditText>(R.id.et_login_psd).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                judgeInputed()
                // The visibility toggle and clear icons appear only while the password field has
                // text; clearing it through iv_psd_clear hides them again via this same watcher.
                if (et_login_psd.text.toString().isNotEmpty()) {//密码不为空
                    iv_psd_visible.visibility = View.VISIBLE
                    iv_psd_clear.visibility = View.VISIBLE
                } else {
                    iv_psd_visible.visibility = View.GONE
                    iv_psd_clear.visibility = View.GONE
                }
            }

        })

        //微信登录
        findViewById<ImageView>(R.id.iv_login_wx).setOnClickListener {
            // JShare asks the chosen platform for user info and reports to authListener; the
            // openid from that reply drives the rest of the third-party login.
            JShareInterface.getUserInfo(Wechat.Name, authListener)
        }
        //QQ登录
        findViewById<ImageView>(R.id.iv_login_qq).setOnClickListener {
            JShareInterface.getUserInfo(QQ.Name, authListener)
        }
    }

    /**
     * Enables tv_login only when both fields are non-empty; for example, "abc" with an empty
     * password leaves it disabled.
     */
    private fun judgeInputed() {
        tv_login.isEnabled = et_login_account.text.toString().isNotEmpty()
                && et_login_psd.text.toString().isNotEmpty()
    }

    /**
     * Hides the keyboard, checks for empty input, then sends the password login; if an earlier
     * registration or third-party attempt left openId and platform in the view model, they are
     * sent along with it.
     */
    private fun login() {
        hideInput()
        val account = et_login_account.text.toString()
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showToast(resources.getString(R.string.login_account_hint))
            return
        }
        val psd = et_login_psd.text.toString()
        if (TextUtils.isEmpty(psd)){
            ToastUtils.showToast(resources.getString(R.string.login_account_hint))
            return
        }
        // The registrationID stored in SPUtil is passed as sourceId with sourceType 2 on both
        // login routes.
        val reId = SPUtil.getString("registrationID")
        //先通过用户名密码登录
        realLogin(reId, 2, psd, account, viewModel.openId, viewModel.platform)
    }

    private val authListener: AuthListener = object : AuthListener {
        override fun onComplete(platform: Platform, action: Int, baseResponseInfo: BaseResponseInfo) {
            //只处理获取用户信息的回调
            if (action != 8) {
                //结束执行逻辑
                return
            }
            if (baseResponseInfo is UserInfo) {


                // Switches to Dispatchers.Main before authLogin, because authLogin starts a login
                // that shows the loading dialog and toasts.
                launch(context = Dispatchers.Main) {
                    // Only the two platform names map to a login type, 0 or 1; a reply from any
                    // other platform name is ignored.
                    when (platform.name) {
                        Wechat.Name -> {//微信
                            val openid = baseResponseInfo.openid
                            authLogin(openid, 0)
                        }
                        QQ.Name ->{
                            val openid = baseResponseInfo.openid
                            authLogin(openid, 1)
                        }
                    }
                }

            }

        }

        override fun onError(platform: Platform, action: Int, errorCode: Int, error: Throwable) {
            Log.e("TAG--", "onError:" + platform + ",action:" + action + ",error:" + errorCode + "   " + error.message)
            // The error and cancel callbacks post their toasts with runOnUiThread, in the same way
            // onComplete switches to the main thread.
            runOnUiThread { ToastUtils.showToast(R.string.login_error) }
        }

        override fun onCancel(platform: Platform, action: Int) {
            runOnUiThread { ToastUtils.showToast(R.string.login_cancel) }
        }
    }

    /**
     * Stores openId and type in the view model before the login call, so that if the server asks
     * for an account link, the dialog and RegisterActivity can read them.
     */
    fun authLogin(openId: String, type: Int) {
        //第三方登录, 失败的话返回失败msg, 显示弹窗询问是否登录关联账号
        viewModel.openId = openId
        viewModel.platform = type
        val reId = SPUtil.getString("registrationID")
        //先通过三方登录
        realLogin(reId, 2, "", "", openId, type)
    }

    //用户名密码登录或第三方登录 platform:0:微信,1:QQ
    private fun realLogin(
        sourceId: String,
        sourceType: Int,
        password: String,
        account: String,
        openId: String = "",
        platform: Int = 0
    ) {
        // The loading dialog is shown before the request; the failure branches dismiss it, while
        // the success branch goes straight to the main screen and closes this activity.
        safeLaunch {
            CommonLoadingDialog.show(this@LoginActivity)
            viewModel.login(sourceId, sourceType, password, account, openId, platform)
                .catch {
                    CommonLoadingDialog.dismiss()
                    ToastUtils.showToast(it.message)
                }
                .collect {
                    if (it.success) {
                        ToastUtils.showToast(it.msg)
                        // The main screen is opened by its ARouter path, and finish() removes the
                        // login screen from the back stack.
                        ARouter.getInstance().build("/app/main").navigation()
                        finish()
                    } else if (it.msgCode == "00600") {
                        //第三方登录失败, 显示弹窗询问是否登录关联账号
                        CommonLoadingDialog.dismiss()
                        // When the reply carries msgCode "00600", the user is offered the link
                        // dialog instead of an error toast.
                        needAccountToLogin()
                    } else {
                        CommonLoadingDialog.dismiss()
                        ToastUtils.showToast(it.msg)
                    }
                }
        }

    }

    //第三方登录关联账号弹窗
    fun needAccountToLogin() {
        //首次第三方登录，进行登录提示
        val title = getString(R.string.login_association_title)
        val content = getString(R.string.login_association_content)
        val positiveTxt = getString(R.string.login_association_login)
        val negativeTxt = getString(R.string.login_association_register)
        // The negative button only closes the dialog, and the user stays on the login screen.
        val dialogFragment = CommonDialog(title, content, positiveTxt, negativeTxt)
        dialogFragment.setNegativeListener {
            dialogFragment.dismiss()
        }
        //立即关联，携带openId和platform跳转到注册页
        dialogFragment.setPositiveListener {
            val intent = Intent(this@LoginActivity, RegisterActivity::class.java)
            // Passes the openId and platform that authLogin stored, so the registration page
            // receives the third-party identity.
            intent.putExtra("openId", viewModel.openId)
            intent.putExtra("platform", viewModel.platform)
            // Started from the activity, so the result comes back to this activity's
            // onActivityResult with the plain request code.
            this@LoginActivity.startActivityForResult(intent, REQUEST_OTHER_PLATFORM)
        }

        // The dialog is shown through the activity's supportFragmentManager with the tag "login".
        dialogFragment.show(supportFragmentManager, "login")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the result code and the request code must match; a cancelled registration leaves
        // the stored identity unchanged.
        if (resultCode == RESULT_OK && requestCode == REQUEST_OTHER_PLATFORM) {
            // Missing extras fall back to an empty openId and platform 0, which replace any
            // identity stored earlier.
            viewModel.openId = data?.getStringExtra("openId") ?: ""
            viewModel.platform = data?.getIntExtra("platform", 0) ?: 0
        }
    }


    // 监听手机的返回键

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key is consumed here and never reaches the default handler, so one press never
        // closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            // 判断时间间隔是否大于2s
            if (System.currentTimeMillis() - exitTime > 2000) {
                // 提示用户退出
                ToastUtils.showToast("再按一次退出程序")
                //获取当前时间
                exitTime = System.currentTimeMillis()
            } else {
                // 退出程序
                this.finish()
                // finish() alone would leave the process running, so exitProcess(0) ends it right
                // after.
                exitProcess(0)
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    protected fun hideInput() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // peekDecorView returns null if the window has no decor view yet, and in that case the
        // keyboard is left as it is.
        val v: View? = window.peekDecorView()
        if (null != v) {
            imm.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }


}
