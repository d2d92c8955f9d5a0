/*
 * Handles a tap on a Wi-Fi bed control: it vibrates, sends the addFootMessage command for the
 * fragment's device through the view model, and toasts the response's msg when success is false or
 * a fixed confirmation otherwise.
 */
package com.torbenix.module_device.ui.devicedetail.wifi.bed

import android.view.View
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ToastUtils

internal class WiFiBedClickListener(private val fragment: WiFiBedFragment) :
    View.OnClickListener {
    override fun onClick(view: View) {
        // 添加刺激交互
        fragment.WifiVibrate()
        safeLaunch(fragment) {
            fragment.viewModel.SetFunctionWiFiBed(fragment.mDevice, "addFootMessage")
                .catch {  }
                .collect {
                    when {
                        !it.success -> ToastUtils.showToast(it.msg)
                        else -> ToastUtils.showToast("脚部按摩强度增加命令已发出")
                    }
                }
        }

    }
}
