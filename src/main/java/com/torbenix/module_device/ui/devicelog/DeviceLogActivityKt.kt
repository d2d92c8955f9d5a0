/*
 * Defines the intent extra keys; DeviceLogActivity reads a Device parcelable under LOG_DEVICE.
 */
package com.torbenix.module_device.ui.devicelog

const val LOG_DEVICE = "device_log"
const val LOG_DEVICE_ID = "device_log_id"
