/*
 * Runs as the unbind dialog's confirm callback. It deletes every linkage held by
 * PolarColorPanelFragment through the fragment's view model, then rebuilds the fragment's view
 * with initView1.
 */
package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo

import pers.dpal.common.dialog.CommonDialog
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ToastUtils

class UnbindDialogConfirmAction(private val dialog: CommonDialog, private val fragment: PolarColorPanelFragment) :
    () -> Unit {
    override fun invoke() {
        // The earlier job9 is cancelled first, so a second confirm stops the previous run before a
        // new one starts.
        fragment.job9?.cancel()
        fragment.job9 = dialog.safeLaunch {
            for (i in fragment.arrayLinkageEntity) {
                val response = fragment.viewModel.deleteLinkageliandong(i.id.toString())
                if (response.success) {
                    fragment.job5?.cancel()
                    ToastUtils.showToast(response.msg)
                }
            }
            fragment. initView1()

        }
    }
}
