package com.torbenix.module_device.ui.electriclog

/**
 * Key string shared by the code that stores the device and the code that reads it back, so the
 * value must match exactly.
 */
const val ELECTRIC_DEVICE = "electirc_device"
