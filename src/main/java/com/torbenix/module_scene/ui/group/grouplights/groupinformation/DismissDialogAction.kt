/*
 * Dialog button action that does nothing but dismiss the given dialog.
 */
package com.torbenix.module_scene.ui.group.grouplights.groupinformation

import pers.dpal.common.dialog.CommonDialog

internal class DismissDialogAction(private val dialog: CommonDialog) : () -> Unit {

    override fun invoke() {
        dialog.dismiss()
    }
}
