/*
 * Runs network calls off the main thread and handles their failures. easyRequest runs a request on
 * the IO dispatcher and turns any thrown exception into HttpLocalException. On a failed response
 * with the token-expiry code, it clears the stored credentials and opens the login route before
 * throwing. safeLaunch starts coroutines with a handler that logs uncaught exceptions, such as
 * those easyRequest throws.
 */
package pers.dpal.common.extension

import android.content.Intent
import android.util.Log

import com.alibaba.android.arouter.launcher.ARouter
import com.orhanobut.logger.Logger

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import pers.dpal.common.net.BaseResponse
import pers.dpal.common.net.exception.HttpLocalException
import pers.dpal.common.util.SPUtil

/** 请求 */
suspend fun <T> CoroutineScope.easyRequest(block: (suspend () -> BaseResponse<T>)): BaseResponse<T> {
    // Any exception from the block is logged and replaced by HttpLocalException, including a
    // CancellationException, which is an Exception subclass. Callers therefore see one exception
    // type.
    val response = try {
        withContext(Dispatchers.IO) { block.invoke() }
    } catch (e: Exception) {
        Log.e("--HTTP--", e.message ?: "")
        throw HttpLocalException("网络请求发生错误！")
    }
    if (!response.success) {
        Log.e("--HTTP--", "请求失败，原因 ：${response.msg}")
        // Only code "33333" is acted on here. Any other failed response, "00600" included, is
        // returned so the caller can check success.
        when (response.msgCode) {
            //用户 token 过期
            "33333" -> {
                // The credentials are blanked before navigating. The flags clear the existing
                // activity stack, so login starts in a fresh task.
                SPUtil.putString("user_token", "")
                SPUtil.putString("user_account", "")
                SPUtil.putString("user_id", "")
                ARouter.getInstance().build("/user/login")
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                    .navigation()
                // Throwing after navigation keeps the caller from going on with the
                // expired-session response.
                throw HttpLocalException("登录过期，请重新登录")
            }
            "00600" -> {}
        }
    }
    return response
}

fun CoroutineScope.safeLaunch(block: suspend CoroutineScope.() -> Unit): Job {
    return launch(CoroutineExceptionHandler { coroutineContext, throwable ->
        Logger.e(throwable.message ?: "")
    }) {
        block()
    }
}

/** easyRequest on the given scope. */
@JvmName("easyRequestOn")
suspend fun <T> easyRequest(scope: CoroutineScope, block: (suspend () -> BaseResponse<T>)): BaseResponse<T> =
    scope.easyRequest(block)

/** safeLaunch on the given scope. */
@JvmName("safeLaunchOn")
fun safeLaunch(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job = scope.safeLaunch(block)
