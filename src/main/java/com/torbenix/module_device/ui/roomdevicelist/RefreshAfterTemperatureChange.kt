/*
 * Redraws the holder's row by notifying its adapter that the item at its position changed.
 */
package com.torbenix.module_device.ui.roomdevicelist

suspend fun NewRoomDeviceRVAdapter.RoomDeviceTempControlViewHolder.refreshAfterTemperatureChange() {
  this@refreshAfterTemperatureChange.adapter.notifyItemChanged(this@refreshAfterTemperatureChange.position)
}
