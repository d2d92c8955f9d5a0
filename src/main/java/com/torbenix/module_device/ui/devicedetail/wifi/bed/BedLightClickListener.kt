/*
 * Sends the "bedLight" function to the fragment's device when the view is tapped, collects the
 * single response flow and shows its result as a toast; the listener holds the fragment, which
 * supplies the vibration, the coroutine launcher, the view model and the device.
 */
package com.torbenix.module_device.ui.devicedetail.wifi.bed

import android.view.View
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ToastUtils

class BedLightClickListener(private val fragment: WiFiBedFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The vibration comes before the request, so the tap is acknowledged even when sending
        // fails.
        fragment.WifiVibrate()
        fragment.safeLaunch {
            fragment.viewModel.SetFunctionWiFiBed(fragment.mDevice, "bedLight")
                // errors from the request are ignored
                .catch { }
                .collect { response ->
                    if (!response.success) {
                        ToastUtils.showToast(response.msg)
                    } else {
                        // Only a failed response shows its own msg text; success shows this fixed
                        // confirmation instead.
                        ToastUtils.showToast("切换床底灯状态命令已发出")
                    }
                }
        }
    }
}
