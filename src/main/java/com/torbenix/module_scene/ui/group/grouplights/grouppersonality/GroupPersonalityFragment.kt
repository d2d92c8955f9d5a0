package com.torbenix.module_scene.ui.group.grouplights.grouppersonality

/**
 * A top-level function with no body, not a fragment class.
 */
fun GroupPersonalityFragment() {
}
