/*
 * Handles the actuation switch on a PolarColorPanelFragment. If the shared-home flag read through
 * SPUtil is set, the change is blocked and the switch is reverted. Otherwise a loading dialog
 * opens and a coroutine sends the new state through the fragment's viewModel. On success a state
 * code goes to updateLocalProperty and failMqtt; on failure the switch is set back. The coroutine
 * is stored in the fragment's job7, which RelayCheckListener also uses.
 */
package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo

import android.widget.CompoundButton

import com.torbenix.module_device.R
import com.kyleduo.switchbutton.SwitchButton

import pers.dpal.common.dialog.CommonLoadingDialog
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils

class ActuationCheckListener(private val fragment: PolarColorPanelFragment) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {

        if (SPUtil.getBoolean("id_shared_home", false)) {
            ToastUtils.showToast("分享家庭没有该权限")

            // The switch is disabled and reverted through a no-event setter, so the blocked change
            // does not call this listener again.
            fragment.requireView().findViewById<SwitchButton>(R.id.sb_actuation).isEnabled = false
            fragment.requireView().findViewById<SwitchButton>(R.id.sb_actuation)
                .setCheckedImmediatelyNoEvent(!isChecked)

            return
        }

        // The loading dialog is shown before the request starts; this listener dismisses it only
        // when the reply is unsuccessful.
        CommonLoadingDialog("").show(fragment.childFragmentManager, "polarcolor")

        fragment.requireView().findViewById<SwitchButton>(R.id.sb_actuation).isEnabled = true
        // Cancelling job7 first leaves only one request in flight, so switching actuation drops
        // any pending relay request too.
        fragment.job7?.cancel()
        fragment.job7 = fragment.safeLaunch {
            // A switch turned on is recorded as "CLOSE_01" and one turned off as "CLOSE_00".
            if (isChecked) {
                val response = fragment.viewModel.operorcloseActuation(fragment.mDevice.id, isChecked)
                if (response.success) {
                    fragment.viewModel.updateLocalProperty(fragment.mDevice.id, "CLOSE_01")
                    fragment.failMqtt("CLOSE_01")
                    ToastUtils.showToast(response.msg)

                } else {
                    CommonLoadingDialog.dismiss()
                    fragment.requireView().findViewById<SwitchButton>(R.id.sb_actuation)
                        .setCheckedNoEvent(!isChecked)
                }
            } else {
                val response = fragment.viewModel.operorcloseActuation(fragment.mDevice.id, isChecked)
                if (response.success) {
                    fragment.viewModel.updateLocalProperty(fragment.mDevice.id, "CLOSE_00")
                    fragment.failMqtt("CLOSE_00")
                    ToastUtils.showToast(response.msg)
                } else {
                    CommonLoadingDialog.dismiss()
                    fragment.requireView().findViewById<SwitchButton>(R.id.sb_actuation)
                        .setCheckedNoEvent(!isChecked)
                }
            }
        }
    }

}
