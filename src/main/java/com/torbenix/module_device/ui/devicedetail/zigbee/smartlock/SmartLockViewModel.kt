/*
 * Provides smart lock actions and logs as cold flows: each one makes a single repository call when
 * collected and emits its one response. Unlock calls send through the zigbeeMac of the gateway for
 * the stored home id, while the log call uses the device's own gateway.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.smartlock

import com.torbenix.module_device.repo.DeviceLogRepo
import com.torbenix.module_device.ui.devicedetail.DeviceDetailViewModel
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.DeviceLog

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import pers.dpal.common.net.BaseResponse
import pers.dpal.common.util.SPUtil

class SmartLockViewModel : DeviceDetailViewModel() {

    val deviceLogRepo = DeviceLogRepo.INSTANCE

    /**
     * mDevice must be set before collection, otherwise !! throws; if no home gateway is found, an
     * empty MAC is sent.
     */
    suspend fun oneKeyOpen(): Flow<BaseResponse<String>> = flow {
        emit(
            deviceRepo.smartLockOneKeyOpen(
                gatewayRepo.fetchLocalHomeGateway2(SPUtil.getString(SPUtil.HOME_ID))?.zigbeeMac ?: "",
                mDevice!!
            )
        )
    }

    suspend fun passwordOpen(password: String): Flow<BaseResponse<String>> = flow {
        emit(
            deviceRepo.smartLockPasswordOpen(
                gatewayRepo.fetchLocalHomeGateway2(SPUtil.getString(SPUtil.HOME_ID))?.zigbeeMac ?: "",
                mDevice!!,
                password
            )
        )
    }

    /**
     * Collection throws if device.gatewayId is null or if no local gateway matches it.
     */
    fun fetchDeviceTodayLog(device: Device): Flow<BaseResponse<List<DeviceLog>>> = flow {
        val gateway = gatewayRepo.fetchLocalGateway(device.gatewayId!!)
        emit(deviceLogRepo.fetchDeviceTodayLog(gateway!!, device))
    }
}
