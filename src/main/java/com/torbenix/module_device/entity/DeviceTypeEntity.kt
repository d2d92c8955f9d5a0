/*
 * Groups a list of device series under a numeric type and its display name.
 */
package com.torbenix.module_device.entity

data class DeviceTypeEntity (
    val typeDevices: List<DeviceSeries>,
    val type: Int,
    val typeName: String
)
