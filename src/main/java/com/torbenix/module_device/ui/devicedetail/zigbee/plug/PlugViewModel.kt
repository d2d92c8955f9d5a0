/*
 * Gives the plug detail screen a way to load a device's electricity log for a given time from the
 * shared DeviceLogRepo instance.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.plug

import com.torbenix.module_device.entity.TodayElectricityDate
import com.torbenix.module_device.repo.DeviceLogRepo
import com.torbenix.module_device.ui.devicedetail.DeviceDetailViewModel
import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import pers.dpal.common.net.BaseResponse

class PlugViewModel : DeviceDetailViewModel() {
    val logRepo = DeviceLogRepo.INSTANCE

    /**
     * The flow is cold: the repo call runs only when the flow is collected, once per collection,
     * and emits that single response.
     */
    fun fetchElectricLog(
        device: Device,
        time: Long
    ): Flow<BaseResponse<TodayElectricityDate>> {
        return flow {
            emit(logRepo.fetchElectricLog(device, time))
        }
    }
}
