/*
 * Loads device log data for the log screen from the device, gateway and log repositories. The two
 * Flow builders are cold: only when collected do they resolve selectedDevice's gateway locally and
 * query log counts or paged logs for a start–end range. The two suspend functions instead find the
 * home gateway from the stored "home_id" value.
 */
package com.torbenix.module_device.ui.devicelog

import androidx.lifecycle.ViewModel

import com.torbenix.module_device.entity.DeviceLogCount
import com.torbenix.module_device.repo.DeviceLogRepo
import com.torbenix.module_device.repo.DeviceRepo
import com.torbenix.module_device.repo.GatewayRepo
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.DeviceDayLog
import com.torbenix.service_device.db.entity.DeviceLog

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import pers.dpal.common.net.BaseResponse
import pers.dpal.common.util.SPUtil

class DeviceLogViewModel : ViewModel() {
    /**
     * Must hold a device with a non-null gatewayId by the time either Flow is collected.
     */
    var selectedDevice: Device? = null

    val gatewayRepo = GatewayRepo.INSTANCE
    val deviceLogRepo = DeviceLogRepo.INSTANCE

    fun fetchDeviceLogCount(start: Long, end: Long): Flow<BaseResponse<List<DeviceLogCount>>> {
        return flow {
            // This runs at collection, not when the method is called, so it reads selectedDevice
            // as it is then. A null device, gatewayId or local gateway throws inside the flow.
            val gatewayId = selectedDevice!!.gatewayId!!
            val gateway = gatewayRepo.fetchLocalGateway(gatewayId)
            val logCounts = deviceLogRepo.fetchDeviceLogCount(gateway!!, selectedDevice!!, start, end)
            emit(logCounts)
        }
    }

    fun fetchDeviceLogs(
        start: Long,
        end: Long,
        pageNum: Int,
    ): Flow<BaseResponse<List<DeviceLog>>> {
        return flow {
            val gatewayId = selectedDevice!!.gatewayId!!
            val gateway = gatewayRepo.fetchLocalGateway(gatewayId)
            val logs = deviceLogRepo.fetchDeviceLogs(gateway!!, selectedDevice!!, start, end, pageNum)
            emit(logs)
        }
    }

    val logRepo = DeviceLogRepo.INSTANCE

    suspend fun fetchLogDevices(): List<Device> =
        DeviceRepo.INSTANCE.fetchLogDevice(GatewayRepo.INSTANCE.fetchLocalHomeGateway2(SPUtil.getString("home_id"))?.id ?: "")

    suspend fun fetchDeviceDaylog(device: Device, time: Long): BaseResponse<List<DeviceDayLog>> {
        val gateway = GatewayRepo.INSTANCE.fetchLocalHomeGateway2(SPUtil.getString("home_id"))
        // Unlike fetchLogDevices, a missing gateway or a null zigbeeMac throws
        // NullPointerException here.
        val zigbeeMac = gateway?.zigbeeMac!!
        return logRepo.fetchDeviceDaylog(device, zigbeeMac, time)
    }

}
