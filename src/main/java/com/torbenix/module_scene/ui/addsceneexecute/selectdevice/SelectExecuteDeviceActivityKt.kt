/*
 * Holds the request code and the selection extra key shared by this screen.
 */
package com.torbenix.module_scene.ui.addsceneexecute.selectdevice

val REQUEST_EXECUTE_SWITCH = 1000

const val SELECTED_EXECUTE = "selected_execute"
