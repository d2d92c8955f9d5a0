/*
 * Holds the intent extra keys and the request code shared by the device-type screens.
 */
@file:JvmName("SwitchDeviceTypeActivityKt")

package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.switchdeviceinfor

val NEW_SELECTED_TYPE="TYPE"


val NEW_DEVICE = "device"

val NEW_SELECT_DEVICE = 1000
