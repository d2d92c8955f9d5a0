/*
 * Holds the intent extra key shared by the icon picker and its callers.
 */
package com.torbenix.module_scene.ui.selecticon

const val ICON = "icon"
