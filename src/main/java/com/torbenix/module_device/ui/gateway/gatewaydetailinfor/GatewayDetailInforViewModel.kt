/*
 * Wraps gateway repository calls in cold flows, so each call runs only when the returned flow is
 * collected and emits one result. Deletion first reads the gateway's attached zigbee devices and
 * aborts with an error before any delete request is made.
 */
package com.torbenix.module_device.ui.gateway.gatewaydetailinfor

import androidx.lifecycle.ViewModel
import com.torbenix.module_device.R
import com.torbenix.module_device.repo.DeviceRepo
import com.torbenix.module_device.repo.GatewayRepo
import com.torbenix.module_device.ui.gateway.timetask.GatewayTimedTask
import com.torbenix.service_device.db.entity.Gateway
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import pers.dpal.common.app.AppHelper
import pers.dpal.common.net.BaseResponse
import pers.dpal.common.net.exception.HttpLocalException

class GatewayDetailInforViewModel : ViewModel() {
    val gatewayRepo = GatewayRepo.INSTANCE
    val deviceRepo = DeviceRepo.INSTANCE
    /**
     * Collecting this flow takes only the first snapshot of the device list, then either throws or
     * emits the repository's delete response.
     */
    suspend fun deleteGateway(gateway: Gateway): Flow<BaseResponse<Boolean>> {
        return flow <BaseResponse<Boolean>>{
            // A gateway that still has zigbee devices attached cannot be deleted
            val zigbeeDevices = deviceRepo.fetchGatewayZigbeeDevices(gateway.id).first()
            // Null and empty lists both let deletion proceed; the thrown exception reaches
            // collectors as a flow error with a localized message.
            if(!zigbeeDevices.isNullOrEmpty()){
                throw HttpLocalException(AppHelper.context.getString(R.string.gateway_detail_delete_cant_device))
            }
            emit(gatewayRepo.deleteGateway(gateway))
        }
    }

    suspend fun clearGateway(gateway: Gateway): Flow<BaseResponse<Boolean>> {
        return flow <BaseResponse<Boolean>>{

            emit(gatewayRepo.clearGateway(gateway))
        }
    }

    suspend fun modifyGateway(gateway: Gateway): Flow<BaseResponse<Gateway>> {
        return flow <BaseResponse<Gateway>>{
            emit(gatewayRepo.modifyGateway(gateway))
        }
    }

    fun fetchLocalGateway(gatewayId: String): Flow<Gateway?> {
        return flow {
            emit(gatewayRepo.fetchLocalGateway(gatewayId))
        }
    }

    /**
     * Timed tasks are fetched through the device repository, not the gateway repository.
     */
    fun getGatewayTimedTask(
        gateway: Gateway
    ): Flow<BaseResponse<List<GatewayTimedTask>>> {
        return flow {
            emit(deviceRepo.getGatewayTimedTask(gateway))
        }
    }

}
