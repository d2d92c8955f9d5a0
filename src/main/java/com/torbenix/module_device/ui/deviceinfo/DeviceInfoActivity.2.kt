package com.torbenix.module_device.ui.deviceinfo

/**
 * Key under which a device is passed to the device info screen; sender and receiver must use this
 * same key.
 */
const val DEVICE_INFO = "device"
