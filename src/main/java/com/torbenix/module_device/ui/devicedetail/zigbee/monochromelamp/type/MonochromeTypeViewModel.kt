/*
 * Passes lamp mode and stop requests straight to deviceRepo, with the arguments unchanged, and
 * returns the repository's BaseResponse, suspending on the caller's coroutine.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.monochromelamp.type

import com.torbenix.module_device.ui.devicedetail.DeviceDetailViewModel
import com.torbenix.service_device.db.entity.Device
import pers.dpal.common.net.BaseResponse

class MonochromeTypeViewModel: DeviceDetailViewModel() {

    suspend fun setTypeLamp(device: Device, model: String, index:Int): BaseResponse<String> {
        return deviceRepo.setTypeLamp(device,model,index)
    }

    suspend fun setStopTypeLamp(
        device: Device,
        model: String
    ): BaseResponse<String> {
        return deviceRepo.setStopTypeLamp(device,model)
    }

}
