/*
 * Sends the "messageMode" command for the fragment's device when clicked, after a vibration,
 * inside a coroutine started by the fragment's safeLaunch.
 */
package com.torbenix.module_device.ui.devicedetail.wifi.bed

import android.view.View
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.net.BaseResponse
import pers.dpal.common.util.ToastUtils

class ModeClickListener(private val fragment: WiFiBedFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        fragment.WifiVibrate()
        fragment.safeLaunch {
            fragment.viewModel.SetFunctionWiFiBed(fragment.mDevice,"messageMode")
                .catch {}.collect(object : FlowCollector<BaseResponse<String>> {
                    override suspend fun emit(value: BaseResponse<String>) {
                        if(!value.success)ToastUtils.showToast(value.msg)
                        else ToastUtils.showToast("震动模式切换命令已发出")
                    }})
        }
    }
}
