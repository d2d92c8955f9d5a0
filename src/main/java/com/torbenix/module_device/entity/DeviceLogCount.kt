package com.torbenix.module_device.entity

/**
 * Number of log entries of a device on one day.
 */
data class DeviceLogCount(
    var date: String? = null,
    var count: Int = 0
)
