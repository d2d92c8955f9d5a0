/*
 * Names the intent extra key that carries an icon name between screens.
 */
package com.torbenix.module_home.ui.selecticon

const val ICON = "icon"
