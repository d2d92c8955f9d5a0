/*
 * Mutable holder that pairs an optional room ID with an optional device list.
 */
package com.torbenix.service_device.db.entity

class DeviceRoomEntity(

    var roomId: String? = null,

    var deviceEntity : List<DeviceEntity>? = null
)
