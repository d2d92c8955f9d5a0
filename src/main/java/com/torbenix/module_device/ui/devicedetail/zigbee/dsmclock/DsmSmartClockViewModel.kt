/*
 * Wraps three repository calls in cold flows that each emit one response. Nothing runs until a
 * flow is collected. gatewayRepo, deviceRepo and mDevice come from DeviceDetailViewModel.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.dsmclock

import com.torbenix.module_device.entity.LockTimeEntity
import com.torbenix.module_device.repo.DeviceLogRepo
import com.torbenix.module_device.ui.devicedetail.DeviceDetailViewModel
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.DeviceLog

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import pers.dpal.common.net.BaseResponse

class DsmSmartClockViewModel : DeviceDetailViewModel() {
    val deviceLogRepo = DeviceLogRepo.INSTANCE

    fun fetchDeviceTodayLog(device: Device): Flow<BaseResponse<List<DeviceLog>>> {
        return flow {
            // The device's gatewayId and the looked-up gateway are both forced non-null, so either
            // being null throws when the flow is collected.
            val gateway = gatewayRepo.fetchLocalGateway(device.gatewayId!!)
            emit(deviceLogRepo.fetchDeviceTodayLog(gateway!!, device))
        }
    }
    suspend fun passwordOpen(password: String): Flow<BaseResponse<String>> {
        return flow {
            // mDevice is read when the flow is collected, not when passwordOpen is called, so it
            // must be set by then.
            emit(deviceRepo.DsmsmartLockPasswordOpen(mDevice!!, password))
        }
    }

    fun fetchDeviceMacPwd(device: Device, type: String) : Flow<BaseResponse<LockTimeEntity>> {
        return flow {
            emit(deviceLogRepo.fetchDeviceMacPwd(device, type))
        }
    }
}
