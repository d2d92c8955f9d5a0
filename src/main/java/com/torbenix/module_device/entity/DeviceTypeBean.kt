package com.torbenix.module_device.entity

/**
 * A lamp mode offered in the mode list: its label, the control type it sends and the mode index.
 */
data class DeviceTypeBean(
    val name: String,
    val colorMode: String,
    val index: Int
)
