/*
 * Launches a coroutine that requests reconnection of the activity's current device. A toast
 * appears only when the result reports success.
 */
package com.torbenix.module_device.ui.devicedetail

import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ToastUtils

private class ReconnectDeviceLambda(private val activity: DeviceDetailActivity) : () -> Unit {
    override fun invoke() {
        activity.safeLaunch {
            // Throws if the activity's device is null.
            val result = activity.viewModel.ReconnectionDevice(activity.device!!)
            if (result.success){
                ToastUtils.showToast("尝试重连中。。。")
            }
        }
    }
}
