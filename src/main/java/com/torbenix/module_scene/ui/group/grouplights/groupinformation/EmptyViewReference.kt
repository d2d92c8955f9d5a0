/*
 * Reads and replaces the activity's emptyView through get and set, passing straight through to
 * that field.
 */
package com.torbenix.module_scene.ui.group.grouplights.groupinformation

import android.view.View

internal class EmptyViewReference(private val activity: GroupInformationActivity) {

    fun get(): View {
        return activity.emptyView
    }

    fun set(value: View) {
        activity.emptyView = value
    }
}
