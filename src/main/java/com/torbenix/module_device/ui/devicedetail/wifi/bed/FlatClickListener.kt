/*
 * Sends the "float" function to the fragment's device on each tap and reports the response in a
 * toast, using the fragment's vibration, coroutine launcher, view model and current device in the
 * same order as the other bed buttons.
 */
package com.torbenix.module_device.ui.devicedetail.wifi.bed

import android.view.View
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ToastUtils

class FlatClickListener(private val fragment: WiFiBedFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.WifiVibrate()
        fragment.safeLaunch {
            // Each tap launches a new coroutine, so repeated taps send repeated requests.
            fragment.viewModel.SetFunctionWiFiBed(fragment.mDevice, "float")
                // errors from the request are ignored
                .catch { }
                .collect { response ->
                    if (!response.success) {
                        ToastUtils.showToast(response.msg)
                    } else {
                        // The success check picks between the response's msg and this fixed
                        // confirmation text.
                        ToastUtils.showToast("Flat 位置命令已发出")
                    }
                }
        }
    }
}
