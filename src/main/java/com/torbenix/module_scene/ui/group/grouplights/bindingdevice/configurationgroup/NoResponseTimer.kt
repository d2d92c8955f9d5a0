/*
 * A countdown whose ticks do nothing and whose end shows a toast saying the request got no
 * response; callers cancel it when a reply arrives.
 */
package com.torbenix.module_scene.ui.group.grouplights.bindingdevice.configurationgroup

import android.os.CountDownTimer

import pers.dpal.common.util.ToastUtils

class NoResponseTimer(millisInFuture: Long, countDownInterval: Long) :
    CountDownTimer(millisInFuture, countDownInterval) {
    override fun onTick(millisUntilFinished: Long) {
    }

    override fun onFinish() {
        //如果倒计时到了，说明没有收到
        ToastUtils.showToast("请求无响应！请重试")
    }
}
