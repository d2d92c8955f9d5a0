/*
 * A thin view-model layer for delayed lamp actions. It forwards delay-time queries, delay requests
 * and delay cancellations straight to the shared DeviceRepo instance and returns the repository's
 * responses unchanged, except that the query unwraps its dataObject.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.monochromelamp.delayed

import com.torbenix.module_device.entity.DelayedDeviceBean
import com.torbenix.module_device.repo.DeviceRepo
import com.torbenix.module_device.ui.devicedetail.DeviceDetailViewModel
import com.torbenix.service_device.db.entity.Device

import pers.dpal.common.net.BaseResponse

class MonochromeDelayedViewModel: DeviceDetailViewModel()  {
   val devicerepo = DeviceRepo.INSTANCE
    suspend fun QueryDevicedelaytime(gatewayMac:String): DelayedDeviceBean? {

        // The response's success flag is not checked here. A null dataObject comes back to the
        // caller as null.
        return   devicerepo.queryDevicedelaytime(gatewayMac).dataObject
    }
    suspend fun RequestDelayInterface(device:Device, delayTime: Int): BaseResponse<String> {
        return   devicerepo.RequestDelayInterface(device,delayTime)
    }
    suspend fun CancelSendingDelay(device: Device): BaseResponse<String> {
        return   devicerepo.CancelSendingDelay(device)
    }


}
