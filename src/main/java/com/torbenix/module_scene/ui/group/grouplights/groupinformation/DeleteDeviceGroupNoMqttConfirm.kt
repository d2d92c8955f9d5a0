/*
 * Confirm action for removing a device from a group: once the server deletes the relation, it also
 * deletes the local record and updates the list row at position directly, with no timeout or
 * lookup; either way it hides loading and toasts the response message.
 */
package com.torbenix.module_scene.ui.group.grouplights.groupinformation

import com.torbenix.service_scene.db.entity.GroupDeviceRelationBean
import pers.dpal.common.dialog.CommonDialog
import pers.dpal.common.dialog.LoadingDialog
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ToastUtils

internal class DeleteDeviceGroupNoMqttConfirm(
    private val dialog: CommonDialog,
    private val activity: GroupInformationActivity,
    private val groupDeviceRelationBean: GroupDeviceRelationBean,
    private val position: Int,
) : () -> Unit {

    override fun invoke() {
        dialog.dismiss()

        dialog.safeLaunch {
            activity.showLoading()
            val response = activity.viewModel.deleteDeviceGroup(groupDeviceRelationBean)
            if (response.success) {
                activity.viewModel.deleteDeviceGroupBenDi(groupDeviceRelationBean.id)
                activity.rvAdapter.notifyItemRemoved(position)
                // After the removal this index points at the next row, which this call rebinds.
                activity.rvAdapter.notifyItemChanged(position)
                LoadingDialog.dismiss()
                ToastUtils.showToast(response.msg)
            } else {
                // The row is refreshed in place when deletion fails.
                activity.rvAdapter.notifyItemChanged(position)
                LoadingDialog.dismiss()
                ToastUtils.showToast(response.msg)
            }
        }
    }
}
