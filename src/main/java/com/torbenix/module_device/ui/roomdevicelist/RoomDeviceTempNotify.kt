/*
 * Asks the holder's adapter to redraw the row at the holder's current position.
 */
package com.torbenix.module_device.ui.roomdevicelist

internal class RoomDeviceTempNotify(private val holder: NewRoomDeviceRVAdapter.RoomDeviceTempControlViewHolder) {
    suspend fun run() {
        holder.adapter.notifyItemChanged(holder.position)
    }
}
