package com.torbenix.module_scene.ui.group.grouplights.groupdimming

/**
 * Top-level function with an empty body; it returns Unit and holds no view or state.
 */
fun GroupDimmingFragment() {

}
