/*
 * Exposes two suspend calls that pass timed-task edits and deletions straight to the shared
 * DeviceRepo instance and return its BaseResponse unchanged, so callers must invoke them from a
 * coroutine.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.Intelligentairconditioner.timing

import androidx.lifecycle.ViewModel

import com.torbenix.module_device.repo.DeviceRepo
import com.torbenix.service_device.db.entity.Device

import pers.dpal.common.net.BaseResponse

class TimedtaskViewModel:ViewModel() {
    val deviceRepo = DeviceRepo.INSTANCE
    /**
     * Forwards all eleven arguments, in the same order, to updateInfraredDevice with no checks or
     * defaults.
     */
    suspend fun modifyInfraredDevice(
        device: Device,
        number: Int,
        taskInterval: Int,
        repeatTime: Int,
        startTime: String,
        onoff: Boolean,
        model: Int,
        direction: Int,
        speed: Int,
        degrees: Int,
        taskEnable: Int
    ): BaseResponse<String> = deviceRepo.updateInfraredDevice(device,number,taskInterval,repeatTime,startTime,onoff,model,direction,speed,degrees,taskEnable)
    suspend fun DeleteTimedTaskDevice(
        device: Device,
        number: Int): BaseResponse<String> = deviceRepo.DeleteTimedTaskDevice(device, number)
}
