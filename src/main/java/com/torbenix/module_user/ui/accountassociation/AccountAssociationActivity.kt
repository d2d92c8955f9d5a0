/*
 * Shows whether the current user's WeChat and QQ accounts are linked, and lets the user link or
 * unlink each one. initData collects the user from the view model, stores it in viewModel.user and
 * sets each label pair from whether that platform's openid is empty. A tap either unlinks at once
 * or asks JShare for the platform's user info. authListener then passes the returned openid to
 * associateAccount, which needs viewModel.user to be already set.
 */
package com.torbenix.module_user.ui.accountassociation

import android.text.TextUtils
import android.util.Log
import android.widget.TextView
import cn.jiguang.share.android.api.AuthListener
import cn.jiguang.share.android.api.JShareInterface
import cn.jiguang.share.android.api.Platform
import cn.jiguang.share.android.model.BaseResponseInfo
import cn.jiguang.share.android.model.UserInfo
import cn.jiguang.share.qqmodel.QQ
import cn.jiguang.share.wechat.Wechat
import com.torbenix.module_user.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ToastUtils

class AccountAssociationActivity : BaseViewModelActivity<AccountAssociationViewModel>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_account_association
    }

    override fun preInitView() {

    }

    override fun initView() {
        viewModel.user
    }


    override fun initData() {
        safeLaunch {
            viewModel.getCurrentUser().collect { user ->
                viewModel.user = user
                // An empty or null openid counts as not linked, so the labels read 未绑定 and the
                // button offers 绑定.
                val wxBind = !TextUtils.isEmpty(user.openidWeiXin)
                findViewById<TextView>(R.id.tv_wx_bind_state).text = if (wxBind) "已绑定" else "未绑定"
                findViewById<TextView>(R.id.tv_wx_bind).text = if (wxBind) "解除绑定" else "绑定"
                val qqBind = !TextUtils.isEmpty(user.openidQQ)
                findViewById<TextView>(R.id.tv_qq_bind_state).text = if (qqBind) "已绑定" else "未绑定"
                findViewById<TextView>(R.id.tv_qq_bind).text = if (qqBind) "解除绑定" else "绑定"
            }
        }
    }

    override fun bindListener() {
        findViewById<TextView>(R.id.tv_wx_bind).setOnClickListener {
            // Ignored if tapped before currentUser has emitted once, because the user is only set
            // in the collector.
            val user = viewModel.user ?: return@setOnClickListener
            // When linked, an empty openId with type 0 is sent to unlink. For example,
            // openidWeiXin "abc" leads to associateAccount("", 0). Otherwise the WeChat user-info
            // request continues in authListener.
            if (!TextUtils.isEmpty(user.openidWeiXin)) associateAccount("", 0)
            else
                JShareInterface.getUserInfo(Wechat.Name, authListener)
        }
        findViewById<TextView>(R.id.tv_qq_bind).setOnClickListener {
            val user = viewModel.user ?: return@setOnClickListener
            // Same rule as WeChat, with type 1 for QQ.
            if (!TextUtils.isEmpty(user.openidQQ)) associateAccount("", 1)
            else
                JShareInterface.getUserInfo(QQ.Name, authListener)
        }
    }

    /**
     * 用户解除绑定，或者用户登录之后进行账号绑定
     *
     * @param openId
     * @param type   0 微信，1 QQ
     */

    fun associateAccount(openId: String, type: Int) {
        safeLaunch {
            // The !! throws if no user has been collected yet. Both click handlers return early in
            // that case. Errors are caught and results are not shown here, so the labels change
            // only when getCurrentUser emits again.
            viewModel.associateAccount(viewModel.user!!, openId, type).catch {
            }.collect {
            }
        }
    }

    private val authListener: AuthListener = object : AuthListener {
        override fun onComplete(platform: Platform, action: Int, baseResponseInfo: BaseResponseInfo) {
            // 8：获取用户信息的回调
            if (action == 8) {
                // Responses that are not UserInfo are dropped without feedback.
                if (baseResponseInfo is UserInfo) {
                    // Runs on the main dispatcher, as onError and onCancel do with runOnUiThread.
                    // Platforms other than Wechat and QQ match no branch.
                    launch(Dispatchers.Main) {
                        when (platform.name) {
                            Wechat.Name -> {
                                associateAccount(baseResponseInfo.openid, 0)
                            }
                            QQ.Name -> {
                                associateAccount(baseResponseInfo.openid, 1)
                            }
                        }
                    }
                }
            }
        }

        override fun onError(platform: Platform, action: Int, error: Int, throwable: Throwable) {
            Log.e("TAG--", "onError:" + platform + ",action:" + action + ",error:" + error + "   " + throwable.message);
            runOnUiThread {
                ToastUtils.showToast(R.string.login_error)
            }
        }

        override fun onCancel(platform: Platform, action: Int) {
            runOnUiThread {
                ToastUtils.showToast(R.string.login_cancel)
            }
        }
    }
}
