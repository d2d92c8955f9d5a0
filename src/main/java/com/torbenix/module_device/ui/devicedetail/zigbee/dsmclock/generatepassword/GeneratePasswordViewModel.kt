/*
 * Wraps the repo's one-time and invitation password calls in cold flows. Each flow runs its repo
 * call only when collected and emits that single result. The invitation variant also passes its
 * start and end times through unchanged.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.dsmclock.generatepassword

import androidx.lifecycle.ViewModel

import com.torbenix.module_device.repo.DeviceRepo
import com.torbenix.service_device.db.entity.Device

import kotlinx.coroutines.flow.flow

class GeneratePasswordViewModel :ViewModel(){
    val deviceRepo = DeviceRepo.INSTANCE

    suspend fun passwordOpen(device: Device) = flow {
        emit(deviceRepo.OneTimePwd( device))
    }

    suspend fun passwordInvatationOpen(startTime:String,endTime:String,device: Device) = flow {
        emit(deviceRepo.OneInvatationTimePwd(startTime,endTime, device))
    }


}
