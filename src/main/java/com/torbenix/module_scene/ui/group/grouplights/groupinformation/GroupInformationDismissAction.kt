/*
 * Builds a no-argument callback that dismisses the given edit dialog when invoked.
 */
package com.torbenix.module_scene.ui.group.grouplights.groupinformation

import pers.dpal.common.dialog.SimpleEditDialog

private fun dismissAction(simpleEditDialog: SimpleEditDialog): () -> Unit = {
    simpleEditDialog.dismiss()
}
