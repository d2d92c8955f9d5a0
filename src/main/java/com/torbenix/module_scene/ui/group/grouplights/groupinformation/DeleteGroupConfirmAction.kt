/*
 * Confirms deletion of a group. The callable closes the dialog and asks the activity's view model
 * to delete the group's scene. On a successful response it shows the message and closes this
 * screen and any held group details screen.
 */
package com.torbenix.module_scene.ui.group.grouplights.groupinformation

import com.torbenix.module_scene.ui.group.grouplights.GroupdetailsActivity
import com.torbenix.service_scene.db.entity.Group
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.dialog.CommonDialog
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ToastUtils

internal class DeleteGroupConfirmAction(
    private val dialog: CommonDialog,
    private val activity: GroupInformationActivity,
    private val group: Group?
) : () -> Unit {

    override fun invoke() {
        dialog.dismiss()
        dialog.safeLaunch {
            // The group must not be null here, or a NullPointerException is thrown. Errors from
            // the flow are caught and dropped, so no message appears for them.
            activity.viewModel.deleteGroupScene(group!!)
                .catch {
                }.collect { response ->
                    if (response.success) {
                        ToastUtils.showToast(response.msg)
                        activity.finish()
                        if (GroupdetailsActivity.activityClass.groupdetailsActivity != null) {
                            GroupdetailsActivity.activityClass.groupdetailsActivity?.finish()
                        }
                    } else {
                        // On failure only the message is shown, and the screen stays open.
                        ToastUtils.showToast(response.msg)
                    }
                }
        }
    }
}
