/*
 * Gives the electricity log screen access to the device log repository for a single device. The
 * caller must assign `device` before calling either fetch method.
 */
package com.torbenix.module_device.ui.electriclog

import androidx.lifecycle.ViewModel

import com.torbenix.module_device.entity.TodayElectricityDate
import com.torbenix.module_device.repo.DeviceLogRepo
import com.torbenix.service_device.db.entity.Device

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import pers.dpal.common.net.BaseResponse

class ElectricLogViewModel : ViewModel() {
    val logRepo = DeviceLogRepo.INSTANCE
    /**
     * lateinit: calling either fetch before this is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var device: Device

    suspend fun fetchEnergylog(time: Long) = logRepo.fetchEnergylog(device, time)

    /**
     * A cold flow, so the repository request runs again on every collection and emits exactly one
     * response.
     */
    fun fetchElectricLog(time: Long): Flow<BaseResponse<TodayElectricityDate>> = flow {
        emit(logRepo.fetchElectricLog(device, time))
    }

}
