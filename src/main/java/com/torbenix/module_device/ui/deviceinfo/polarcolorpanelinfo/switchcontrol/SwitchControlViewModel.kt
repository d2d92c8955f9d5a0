/*
 * Forwards one suspend call, with its six string arguments unchanged, to DeviceRepo.INSTANCE and
 * returns the repository's BaseResponse<Boolean> to the caller.
 */
package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.switchcontrol

import androidx.lifecycle.ViewModel

import com.torbenix.module_device.repo.DeviceRepo

import pers.dpal.common.net.BaseResponse

class SwitchControlViewModel:ViewModel() {
    val deviceRepo = DeviceRepo.INSTANCE
    suspend fun SwitchCustomizeNetWork(endId: String,startDeviceId: String,actions:String,endType:String,mode:String,startSwitchState:String): BaseResponse<Boolean> =
        deviceRepo.SwitchCustomizeNetWork(endId,startDeviceId ,actions,endType,mode,startSwitchState)
}
