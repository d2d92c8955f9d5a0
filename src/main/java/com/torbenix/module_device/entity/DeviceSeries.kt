package com.torbenix.module_device.entity

/**
 * A series of device models within a category of the add-device screen.
 */
data class DeviceSeries(
    val seriesName: String? = null,
    val seriesDevices: List<DeviceAdd> = emptyList()
)
