/*
 * Returns a bound reference to the activity's emptyView property, not its value.
 */
package com.torbenix.module_scene.ui.group.grouplights.groupinformation

private fun GroupInformationActivity.emptyViewReference() = ::emptyView
