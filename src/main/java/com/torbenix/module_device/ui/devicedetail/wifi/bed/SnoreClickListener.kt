/*
 * Snore button click: vibrates, then sends the "snore" bed function for the fragment's mDevice
 * through its viewModel and toasts each emitted result.
 */
package com.torbenix.module_device.ui.devicedetail.wifi.bed

import android.view.View
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ToastUtils

class SnoreClickListener(val fragment:WiFiBedFragment):View.OnClickListener{
    override fun onClick(v: View) {
        with(fragment){
            WifiVibrate()//震动
            safeLaunch {
                // The empty catch swallows flow errors, so a thrown failure shows no toast; only
                // emitted results with success false show their msg.
                viewModel.SetFunctionWiFiBed(mDevice, "snore").catch {  }.collect{
                    if (!it.success) {
                        ToastUtils.showToast(it.msg)
                    } else {
                        ToastUtils.showToast("打鼾位置命令已发出")
                    }
                }
            }
        }
    }
}
