package com.torbenix.module_device.entity

/**
 * One device's new room, sent as a list when several devices are moved at once.
 */
data class DeviceRoomParam(
    val id: String,
    val roomId: String?,
    val type: Int
)
