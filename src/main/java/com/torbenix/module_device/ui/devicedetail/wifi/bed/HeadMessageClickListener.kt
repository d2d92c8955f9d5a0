/*
 * Sends the "addHeadMessage" command for the fragment's device when clicked, after a vibration,
 * and tells the user only when the command fails.
 */
package com.torbenix.module_device.ui.devicedetail.wifi.bed

import android.view.View
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.net.BaseResponse
import pers.dpal.common.util.ToastUtils

class HeadMessageClickListener(private val fragment: WiFiBedFragment):View.OnClickListener{
    override fun onClick(v: View) {
        fragment.WifiVibrate()
        fragment.safeLaunch {
            // The empty catch drops any flow exception, so a thrown error shows no toast. Only a
            // response whose success is false shows its msg.
            fragment.viewModel.SetFunctionWiFiBed(fragment.mDevice,"addHeadMessage").catch { }
                .collect(object : FlowCollector<BaseResponse<String>> {
                    override suspend fun emit(value: BaseResponse<String>) {
                        if(!value.success)ToastUtils.showToast(value.msg)
                    }})
        }
    }
}
