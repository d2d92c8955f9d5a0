/*
 * Builds a cold flow that, on each collection, looks up the device's gateway in local storage and
 * emits one response holding the device's logs for today.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.sensor

import com.torbenix.module_device.repo.DeviceLogRepo
import com.torbenix.module_device.ui.devicedetail.DeviceDetailViewModel
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.DeviceLog

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import pers.dpal.common.net.BaseResponse

class SensorViewModel : DeviceDetailViewModel(){

    val deviceLogRepo = DeviceLogRepo.INSTANCE

    fun fetchDeviceTodayLog(device: Device):Flow<BaseResponse<List<DeviceLog>>>{
        return flow {
            // The device must carry a gatewayId and that gateway must exist locally. Otherwise the
            // !! throws inside the flow when it is collected.
            val gatewayId = device.gatewayId!!
            val gateway = gatewayRepo.fetchLocalGateway(gatewayId)
            emit(deviceLogRepo.fetchDeviceTodayLog(gateway!!, device))
        }
    }

}
