package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.switchinfor

/**
 * Shared key for passing the device between screens; sender and receiver must use this same
 * string.
 */
const val DEVICE ="device"
