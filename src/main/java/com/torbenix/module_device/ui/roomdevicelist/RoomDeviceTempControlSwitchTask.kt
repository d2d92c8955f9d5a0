/*
 * Flips an air-conditioning panel's on/off state between "01" and "02", sends the new state to the
 * view model as a boolean, stores the updated action as JSON in the device, then redraws the row
 * on the main thread.
 */
package com.torbenix.module_device.ui.roomdevicelist

import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.ACPanelAction
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import pers.dpal.common.extension.safeLaunch

/**
 * 空调板开关状态更改事务
 */
class RoomDeviceTempControlSwitchTask(
    private val holder: NewRoomDeviceRVAdapter.RoomDeviceTempControlViewHolder,
    private val action: ACPanelAction,
    private val device: Device
) {
    suspend fun run() {
        action.switchState = if (action.switchState == "01") "02" else "01"
        holder.adapter.viewModel.controlTempControlSwitch(device, action.switchState == "01")
        // Serialized after the flip, so the stored JSON matches the command that was sent.
        device.actions = Gson().toJson(action)
        safeLaunch(CoroutineScope(Dispatchers.Main)) {
            holder.adapter.notifyItemChanged(holder.position)
        }
    }
}
