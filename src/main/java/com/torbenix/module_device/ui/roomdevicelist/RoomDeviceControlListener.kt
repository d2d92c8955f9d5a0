/*
 * Callbacks for the actions a room device row can trigger: item and add taps, switch toggles, and
 * curtain, clothes hanger, temperature and music buttons. Each receives the affected Device, or
 * the roomId for adding.
 */
package com.torbenix.module_device.ui.roomdevicelist

import android.view.View
import com.torbenix.service_device.db.entity.Device

/**
 * 界面点击事件监听的接口
 *
 */
interface RoomDeviceControlListener {
    fun onSwitchControl(device: Device, position: Int)

    fun onItemClick(device: Device)
    fun onAddClick(roomId: String)
    fun onSwitchCheckedChange(device: Device, isChecked: Boolean)
    fun onClothesHangerOpen(device: Device)
    fun onClothesHangerStop(device: Device)
    fun onClothesHangerClose(device: Device)
    fun onCurtainOpen(device: Device)
    fun onCurtainClose(device: Device)
    fun onCurtainStop(device: Device)
    fun onTempControlBtn1Click(device: Device)
    fun onTempControlBtn2Click(device: Device)
    fun onTempControlBtn3Click(device: Device)
    fun onTemperatureSwitchCheckedChange(device: Device, isChecked: Boolean)
    /**
     * Only onMusicBtn1Click also takes the row view, and RoomDeviceMusicPlayClickListener is the
     * one listener built with itemView.
     */
    fun onMusicBtn1Click(device: Device, itemView: View)
    fun onMusicBtn2Click(device: Device)
    fun onMusicBtn3Click(device: Device)
}
