package com.torbenix.module_device.ui.temperature.details

/**
 * Intent extra key under which the device is passed.
 */
const val DEVICE_INFO = "device"
