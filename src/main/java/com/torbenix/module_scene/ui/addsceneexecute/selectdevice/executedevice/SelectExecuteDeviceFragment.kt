package com.torbenix.module_scene.ui.addsceneexecute.selectdevice.executedevice

/**
 * Request code for starting the function picker; it must differ from other codes handled by the
 * same receiver.
 */
val REQUEST_SELECT_FUNCTION = 2000
