/*
 * Wraps the plug reset in a cold flow that looks up the device's gateway locally and emits the
 * repository's response. Nothing runs until the flow is collected.
 */
package com.torbenix.module_device.ui.deviceinfo.pluginfo

import com.torbenix.module_device.repo.DeviceLogRepo
import com.torbenix.module_device.ui.deviceinfo.DeviceInfoViewModel
import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import pers.dpal.common.net.BaseResponse

class PlugInfoViewModel : DeviceInfoViewModel(){
    val deviceLogRepo : DeviceLogRepo = DeviceLogRepo.INSTANCE

    fun resetElectricity(device: Device): Flow<BaseResponse<String>> {
        return flow {
            // Either assertion throws inside the flow when the gateway id is null or the gateway
            // is not stored locally.
            val gatewayId = device.gatewayId!!
            val localGateway = gatewayRepo.fetchLocalGateway(gatewayId)!!
            emit(deviceLogRepo.resetElectricity(localGateway,device))
        }
    }
}
