/*
 * Passes lamp type and lamp stop requests straight to the inherited deviceRepo and returns its
 * BaseResponse unchanged, so both calls must run inside a coroutine.
 */
package com.torbenix.module_device.ui.temperature.type

import com.torbenix.module_device.ui.devicedetail.DeviceDetailViewModel
import com.torbenix.service_device.db.entity.Device

import pers.dpal.common.net.BaseResponse

class TemperatureTypeViewModel : DeviceDetailViewModel() {
    /**
     * 设置灯的类型
     *
     * @param device
     * @param model
     * @param index
     */
    suspend fun setTypeLamp(
        device: Device,
        model: String,
        index: Int
    ): BaseResponse<String> {
        // Arguments keep their order, and nothing is caught here, so any repository exception
        // reaches the caller.
        return deviceRepo.setTypeLamp(device, model, index)
    }

    /**
     * 设置关闭状态
     *
     * @param device
     * @param model
     */
    suspend fun setStopTypeLamp(device: Device,model: String): BaseResponse<String> {
        return deviceRepo.setStopTypeLamp(device, model)
    }
}
