package com.torbenix.module_device.ui.roomdevicelist

import com.torbenix.service_device.db.entity.Device

/**
 * 界面点击事件监听的接口
 *
 */
interface RoomDeviceControlListener {
    /**
     * Called on a switch click with the device and its position.
     */
    fun onSwitchControl(device: Device, position: Int)
}
