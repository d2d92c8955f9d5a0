/*
 * Handles player messages posted to a Handler. Any ErrorInfo payload is shown as a toast first,
 * then the message code picks the action: stopping play, retrying with the stored code, showing
 * the verify-code dialog, setting up sound and hiding the loading view, or showing talkback
 * results. It reads and changes the activity's player, camera, play count and update flag.
 * Returning false lets the Handler's own handleMessage still run.
 */
package com.torbenix.module_ezviz.ui.cameravideo

import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import com.torbenix.module_ezviz.R
import com.videogo.errorlayer.ErrorInfo
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ToastUtils

class CameraVideoPlayerCallback(private val activity: CameraVideoActivity) : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        Log.d("---VIDEO----",msg.toString())
        var errorInfo: ErrorInfo? = null
        if (msg.obj is ErrorInfo) {
            errorInfo = msg.obj as ErrorInfo
            if (errorInfo.description != null) {
                // Error 400036 is not shown here; its branch below decides whether to retry or
                // show it.
                if (errorInfo.errorCode != 400036) {
                    ToastUtils.showToast(errorInfo.description)
                }

            }
        }
        when (msg.what) {
            107 -> Log.d("EZ", "录像成功")
            108 -> Log.d("EZ", "录像失败")
            // Play is marked as stopped, then the error code picks the response; codes not listed
            // are only logged.
            103 -> {
                activity.setPlayStatus(false)
                Log.d(
                    "EZ", "code" + errorInfo!!.errorCode
                            + " moduleCode:" + errorInfo.moduleCode + " description:" + errorInfo.description + " sulution:" + errorInfo.sulution
                )
                when (errorInfo.errorCode) {
                    400034 -> {
                        ToastUtils.showToast(R.string.video_fail_connect_device)
                        activity.player.stopRealPlay()
                    }
                    400035, 400036 -> {
                        // 400035,400036为设备校验码校验失败或者无校验码
                        if (!TextUtils.isEmpty(activity.camera.code) && activity.playCount == 0) {
                            // The first failure with a stored code retries play once. After that,
                            // playCount is above 0, so later failures fall through to the dialog.
                            activity.playCount++
                            activity.playVideo()
                        } else {
                            activity.player.stopRealPlay()
                            // The dialog is shown only while the activity is alive and not already
                            // showing, so repeated failures do not stack it.
                            if (!activity.isDestroyed&&!activity.verifyCodeInputDialog!!.isShowing) {
                                activity.verifyCodeInputDialog!!.show()
                            }
                            ToastUtils.showToast(errorInfo.description)
                        }
                    }
                    400901 -> {
                        ToastUtils.showToast(R.string.video_fail_device_not_exist)
                        activity.player.stopRealPlay()
                    }
                }
            }
            102 -> {
                activity.setPlayStatus(true)
                // Sound is opened and the voice state is set each time play starts successfully.
                activity.player.openSound()
                activity.setVoiceStatus(true)
                val layoutLoading = activity.findViewById<LinearLayout>(R.id.ll_loading)
                layoutLoading.visibility = View.GONE
                // 播放成功且校验码有更新
                if (activity.updateCode) {
                    // updateCode stays true if the update fails, because the error is swallowed
                    // and only a successful emission clears it.
                    safeLaunch(activity) {
                        activity.viewModel
                            .updateVideoCode(activity.camera)
                            .catch {
                                // 更新失败时忽略
                            }
                            .collect {
                                activity.updateCode = false
                            }
                    }
                }
            }
            133 -> activity.setPlayStatus(false)
            113 -> ToastUtils.showToast("开启对讲成功")
            114 -> ToastUtils.showToast("开启对讲失败,请检查设备是否支持对讲")
            115 -> ToastUtils.showToast("停止对讲成功")
        }
        return false
    }
}
