/*
 * Gives the delayed-switch screen three suspend calls for delay tasks. Each call forwards to the
 * inherited deviceRepo and hands back the repository result. Only the query unwraps the response
 * to its payload.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.switchcontrolcore.delayed

import com.torbenix.module_device.entity.DelayedDeviceBean
import com.torbenix.module_device.ui.devicedetail.DeviceDetailViewModel
import com.torbenix.service_device.db.entity.Device

import pers.dpal.common.net.BaseResponse

class SwitchControlCoreDelayedViewModel : DeviceDetailViewModel() {

    /**
     * 延时任务信息
     * */
    suspend fun QueryDevicedelaytime(gatewayMac: String): DelayedDeviceBean? {
        // Returns only dataObject, so a missing payload arrives as null with no response status.
        return deviceRepo.queryDevicedelaytime(gatewayMac).dataObject
    }

    /**
     * 发送倒计时
     * */
    suspend fun SwitchControlRequestDelayInterface(device: Device, delayTime: Int): BaseResponse<String> {
        // Returns the full BaseResponse, so the caller must check whether the countdown was
        // accepted.
        return deviceRepo.RequestDelayInterface(device, delayTime)
    }

    /**
     * 取消任务
     * */
    suspend fun SwitchControlCancelSendingDelay(device: Device): BaseResponse<String> {
        // Needs only the device, not a time, to cancel its pending delay.
        return deviceRepo.CancelSendingDelay(device)
    }

}
