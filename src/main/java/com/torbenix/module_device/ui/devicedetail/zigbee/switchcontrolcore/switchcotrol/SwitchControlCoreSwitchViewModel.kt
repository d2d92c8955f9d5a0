/*
 * Adds a write that stores a device's switch state in the shared repository.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.switchcontrolcore.switchcotrol

import com.torbenix.module_device.ui.devicedetail.DeviceDetailViewModel

class SwitchControlCoreSwitchViewModel : DeviceDetailViewModel(){

    /**
     * Forwards to deviceRepo and returns nothing to report failure.
     */
    suspend fun updateByswitchState(deviceId: String, switchState: String) {
        deviceRepo.updateByswitchState(deviceId,switchState)
    }

}
