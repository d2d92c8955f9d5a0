/*
 * Handles the relay switch sb_jsq on a PolarColorPanelFragment. A shared-home flag from SPUtil
 * blocks the change and reverts the switch. Otherwise a loading dialog opens, and a coroutine
 * sends the state through the fragment's viewModel unless a switch-on is refused because linkage
 * entries exist. Success writes a state code through updateLocalProperty and failMqtt, and failure
 * reverts the switch. The job is kept in job7, which ActuationCheckListener also uses.
 */
package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo

import android.widget.CompoundButton

import com.torbenix.module_device.R

import pers.dpal.common.dialog.CommonLoadingDialog
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils

import com.kyleduo.switchbutton.SwitchButton

class RelayCheckListener(private val fragment: PolarColorPanelFragment) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        if (SPUtil.getBoolean("id_shared_home", false)) {
            ToastUtils.showToast("分享家庭没有该权限")
            // Disabling the switch and reverting it without an event keeps the blocked toggle from
            // calling this listener again.
            fragment.requireView().findViewById<SwitchButton>(R.id.sb_jsq).isEnabled = false
            fragment.requireView().findViewById<SwitchButton>(R.id.sb_jsq)
                .setCheckedImmediatelyNoEvent(!isChecked)

            return
        }

        CommonLoadingDialog("").show(fragment.childFragmentManager, "polarcolor")

        fragment.requireView().findViewById<SwitchButton>(R.id.sb_jsq).isEnabled = true
        // job7 is cancelled before the linkage check, so even a refused switch-on cancels a
        // pending request from either listener.
        fragment.job7?.cancel()
        if (isChecked) {
            // The relay cannot be switched on while linkage entries are still bound
            if (!fragment.arrayLinkageEntity.isNullOrEmpty()) {
                // No request runs on this path, so the dialog shown above has to be closed here.
                CommonLoadingDialog.dismiss()
                fragment.requireView().findViewById<SwitchButton>(R.id.sb_jsq)
                    .setCheckedNoEvent(false)
                ToastUtils.showToast("请先解绑联动信息!")

            } else {
                fragment.job7 = fragment.safeLaunch {
                    val response = fragment.viewModel.operorcloserelay(fragment.mDevice.id, isChecked)
                    if (response.success) {
                        // Switching on records "OPEN". Switching off records "CLOSE_00", the same
                        // code the actuation switch writes when it is turned off.
                        fragment.viewModel.updateLocalProperty(fragment.mDevice.id, "OPEN")
                        fragment.failMqtt("OPEN")
                        ToastUtils.showToast(response.msg)

                    } else {
                        CommonLoadingDialog.dismiss()
                        fragment.requireView().findViewById<SwitchButton>(R.id.sb_jsq)
                            .setCheckedNoEvent(!isChecked)
                    }
                }
            }
        } else {
            fragment.job7 = fragment.safeLaunch {
                val response = fragment.viewModel.operorcloserelay(fragment.mDevice.id, isChecked)
                if (response.success) {
                    fragment.viewModel.updateLocalProperty(fragment.mDevice.id, "CLOSE_00")
                    fragment.failMqtt("CLOSE_00")
                    ToastUtils.showToast(response.msg)

                } else {
                    CommonLoadingDialog.dismiss()
                    fragment.requireView().findViewById<SwitchButton>(R.id.sb_jsq)
                        .setCheckedNoEvent(!isChecked)
                }
            }
        }
    }

}
