/*
 * Adds a switch-state update to the device detail view model by passing the id and state to
 * deviceRepo.
 */
package com.torbenix.module_device.ui.polarcolorswitch.panelswitch

import com.torbenix.module_device.ui.devicedetail.DeviceDetailViewModel

class PanelSwitchViewModel : DeviceDetailViewModel() {
    suspend fun updateByswitchState(deviceId: String, switchState:String){
        deviceRepo.updateByswitchState(deviceId, switchState)
    }
}
