package com.torbenix.service_device.db.entity

import pers.dpal.common.entity.CheckWrapped

/**
 * 设置设备房间entity
 */
class SelectDeviceRoomEntity(
    // 房间id
    var roomId: String? = null,
    // 该房间下所有的设备列表
    var devices: List<CheckWrapped<Device>>? = null
)
