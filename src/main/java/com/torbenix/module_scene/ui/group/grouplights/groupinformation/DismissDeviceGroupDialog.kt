/*
 * Dialog button action that only closes the given CommonDialog and does nothing else.
 */
package com.torbenix.module_scene.ui.group.grouplights.groupinformation

import pers.dpal.common.dialog.CommonDialog

internal class DismissDeviceGroupDialog(private val dialog: CommonDialog) : () -> Unit {

    override fun invoke() {
        dialog.dismiss()
    }
}
