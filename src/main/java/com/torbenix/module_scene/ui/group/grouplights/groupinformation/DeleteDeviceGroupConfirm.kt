/*
 * Confirm action for removing a device from a group: it closes the dialog, shows loading and asks
 * the view model to delete the relation. On success it starts the activity's timeout and removes
 * the relation from activity.gaar once the local lookup emits null; on failure it hides loading
 * and toasts the message.
 */
package com.torbenix.module_scene.ui.group.grouplights.groupinformation

import com.torbenix.service_scene.db.entity.GroupDeviceRelationBean
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.dialog.CommonDialog
import pers.dpal.common.dialog.LoadingDialog
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ToastUtils

internal class DeleteDeviceGroupConfirm(
    private val dialog: CommonDialog,
    private val activity: GroupInformationActivity,
    private val groupDeviceRelationBean: GroupDeviceRelationBean
    ) : () -> Unit {

    override fun invoke() {
        // Dismissed before the network call so the dialog does not stay open while it runs.
        dialog.dismiss()
        dialog.safeLaunch {
            activity.showLoading()
            val response = activity.viewModel.deleteDeviceGroup(groupDeviceRelationBean)
            if (response.success) {
                // The gateway's answer cancels this timeout (GroupInformationActivity.onEvent).
                activity.uptimer.start()
                safeLaunch {
                    // Drop the relation from the list once the device is no longer stored locally
                    activity.viewModel.selefecthLocaldevice(groupDeviceRelationBean.deviceId,activity.group!!.type).catch { }.collect {
                        if (it==null) {
                            activity.gaar.remove(groupDeviceRelationBean)
                        }
                    }
                }
            } else {
                LoadingDialog.dismiss()
                ToastUtils.showToast(response.msg)
            }
        }

    }
}
