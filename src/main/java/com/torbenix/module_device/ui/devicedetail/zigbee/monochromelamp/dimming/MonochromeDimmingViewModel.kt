/*
 * Passes brightness-percentage and lamp-off requests from the dimming tab to the inherited
 * deviceRepo. It returns the BaseResponse unchanged, so the fragment can check success and show
 * msg.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.monochromelamp.dimming

import com.torbenix.module_device.ui.devicedetail.DeviceDetailViewModel
import com.torbenix.service_device.db.entity.Device

import pers.dpal.common.net.BaseResponse

class MonochromeDimmingViewModel: DeviceDetailViewModel() {
    suspend fun SetBrightnessPercentageRequest(device:Device,lumin:Int) :BaseResponse<String> {
       return  deviceRepo.SetBrightnessPercentageRequest(device,lumin)
    }
    suspend fun setOffLamp(device:Device):BaseResponse<String>{
        return deviceRepo.setOffLamp(device)
    }
}
