/*
 * Validates a new group name from the edit dialog, sends it through viewModel.UpdateScene, and on
 * success updates the stored names, the on-screen item and starts uptimer.
 */
package com.torbenix.module_scene.ui.group.grouplights.groupinformation

import com.torbenix.module_scene.R
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.dialog.SimpleEditDialog
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.widget.itemview.SimpleItem2View

internal fun GroupInformationActivity.setSceneName(
    simpleEditDialog: SimpleEditDialog,
    name: String,
) {
    // An empty name shows a toast and leaves the dialog open.
    if (name.isEmpty()) {
        ToastUtils.showToast(R.string.scene_group_name_cant_empty)
        return
    } else {
        simpleEditDialog.dismiss()
        simpleEditDialog.safeLaunch {
            viewModel.UpdateScene(
                group!!,
                name
            ).catch {
                // Flow errors are toasted, falling back to toString when message is null.
                ToastUtils.showToast(it.message ?: it.toString())
            }.collect {
                // A failed response shows its msg and skips every local update.
                if (!it.success) {
                    ToastUtils.showToast(it.msg)
                    return@collect
                }
                viewModel.updateGroupnameScenes(group!!, name)
                val itemgroupupdatename: SimpleItem2View = findViewById(R.id.item_groupupdate_name)
                itemgroupupdatename.setContent(name)
                // this@setSceneName targets the activity's name property, which the parameter name
                // shadows.
                this@setSceneName.name = name
                uptimer.start()
                ToastUtils.showToast(it.msg)
            }
        }
    }
}
