package com.torbenix.module_device.ui.adddevice.savedevice

/**
 * Key for the device passed to this screen; sender and reader must use the same string.
 */
const val DEVICE_SAVE = "device"
