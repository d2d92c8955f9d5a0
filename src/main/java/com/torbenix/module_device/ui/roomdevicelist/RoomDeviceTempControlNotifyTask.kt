/*
 * Notifies at the holder's current position without switching threads, so callers must run it on
 * the main thread.
 */
package com.torbenix.module_device.ui.roomdevicelist

/**
 * 刷新空调板所在的列表项
 */
class RoomDeviceTempControlNotifyTask(
    private val holder: NewRoomDeviceRVAdapter.RoomDeviceTempControlViewHolder,
) {
    suspend fun run() {
        holder.adapter.notifyItemChanged(holder.position)
    }
}
