/*
 * String keys shared by the device detail screen; DEVICE_DETAIL and DEVICETYPE hold the same
 * value.
 */
package com.torbenix.module_device.ui.devicedetail

const val DEVICE_DETAIL = "device"

const val DEVICE_NEWLOG = "device_new_log"

const val DEVICETYPE = "device"
