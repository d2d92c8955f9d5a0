package com.torbenix.module_scene.ui.group.grouplights.groupinformation

import android.os.CountDownTimer
import pers.dpal.common.dialog.LoadingDialog
import pers.dpal.common.util.ToastUtils

/**
 * Countdown timer acting as a request timeout: ticks are ignored, and when it finishes it closes
 * the loading dialog and shows a timeout toast.
 */
class TimeOut(millisInFuture: Long, countDownInterval: Long) :
    CountDownTimer(millisInFuture, countDownInterval) {
    override fun onTick(millisUntilFinished: Long) {}
    override fun onFinish() {
        LoadingDialog.dismiss()
        ToastUtils.showToast("请求超时,请重试")
    }
}
