/*
 * Sends the "zeroG" function to the fragment's device when tapped, then shows either the
 * response's failure message or a fixed confirmation toast, after vibrating first.
 */
package com.torbenix.module_device.ui.devicedetail.wifi.bed

import android.view.View
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ToastUtils

class ZeroGClickListener(private val fragment: WiFiBedFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.WifiVibrate()
        fragment.safeLaunch {
            // The device is read from the fragment at tap time, not when the listener is built.
            fragment.viewModel.SetFunctionWiFiBed(fragment.mDevice, "zeroG")
                // errors from the request are ignored
                .catch { }
                .collect { response ->
                    if (!response.success) {
                        // A thrown error never reaches this branch, so no toast appears for it.
                        ToastUtils.showToast(response.msg)
                    } else {
                        ToastUtils.showToast("零压力位置命令已发出")
                    }
                }
        }
    }
}
