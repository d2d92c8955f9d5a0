package com.torbenix.module_scene.ui.addsceneexecute.newselectdevice.select

/**
 * Request code; keep it distinct from this screen's other request codes.
 */
val REQUEST_TWOCOLOR_TEMPER = 1003
