/*
 * Receives the JShare getUserInfo callbacks for RegisterActivity. On success it maps the platform
 * to a code and passes the open ID to the activity's authLogin on the main dispatcher. Errors and
 * cancellations are shown only as toasts.
 */
package com.torbenix.module_user.ui.register

import android.util.Log

import cn.jiguang.share.android.api.AuthListener
import cn.jiguang.share.android.api.Platform
import cn.jiguang.share.android.model.BaseResponseInfo
import cn.jiguang.share.android.model.UserInfo
import cn.jiguang.share.qqmodel.QQ
import cn.jiguang.share.wechat.Wechat

import com.torbenix.module_user.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import pers.dpal.common.util.ToastUtils

class RegisterAuthListener(private val activity: RegisterActivity) : AuthListener {
    override fun onComplete(platform: Platform, action: Int, baseResponseInfo: BaseResponseInfo) {
        when (action) {
            // Other action values, and responses that are not UserInfo, are ignored.
            8 -> {
                if (baseResponseInfo is UserInfo) {
                    // authLogin touches views and launches coroutines, so the call is moved onto
                    // the main dispatcher.
                    activity.launch(Dispatchers.Main) {
                        when (platform.name) {
                            Wechat.Name -> {
                                // Wechat maps to 0 and QQ to 1; any other platform name makes no
                                // call.
                                activity.authLogin(baseResponseInfo.openid, 0)
                            }
                            QQ.Name -> {
                                activity.authLogin(baseResponseInfo.openid, 1)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onError(
        platform: Platform,
        action: Int,
        errorCode: Int,
        throwable: Throwable
    ) {
        Log.e(
            "TAG--",
            "onError:$platform,action:$action,error:$errorCode   ${throwable.message}"
        )
        // The toast is posted to the UI thread, so it does not depend on which thread delivers the
        // error.
        activity.runOnUiThread {
            ToastUtils.showToast(R.string.login_error)
        }
    }

    override fun onCancel(platform: Platform, action: Int) {
        activity.runOnUiThread {
            ToastUtils.showToast(R.string.login_cancel)
        }
    }

}
