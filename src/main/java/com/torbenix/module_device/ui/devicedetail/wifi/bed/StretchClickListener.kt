/*
 * Stretch button click: vibrates, then sends "stretch" for the fragment's mDevice through
 * viewModel and toasts either the result's message or a fixed confirmation.
 */
package com.torbenix.module_device.ui.devicedetail.wifi.bed

import android.view.View
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ToastUtils

class StretchClickListener(val fragment:WiFiBedFragment):View.OnClickListener{
    override fun onClick(v: View) {
        with(fragment){
            WifiVibrate()//震动
            safeLaunch {
                viewModel.SetFunctionWiFiBed(mDevice, "stretch").catch {  }.collect{
                    // A result with success false shows its own msg; otherwise the fixed text only
                    // confirms the command was sent, not that the bed finished moving.
                    if (!it.success) {
                        ToastUtils.showToast(it.msg)
                    } else {
                        ToastUtils.showToast("舒展位置命令已发出")
                    }
                }
            }
        }
    }
}
