package com.torbenix.module_device.ui.temperature

/**
 * Request code for the device info screen; a top-level var, so any file in this package can
 * reassign it.
 */
var REQUEST_DEVICE_INFO = 10001
