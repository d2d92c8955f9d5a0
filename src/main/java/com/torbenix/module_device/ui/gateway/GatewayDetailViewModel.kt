/*
 * Wraps the gateway repository calls for the detail screen as one-shot flows. Deletion first
 * checks the device repository for Zigbee devices under the gateway.
 */
package com.torbenix.module_device.ui.gateway

import androidx.lifecycle.ViewModel

import com.torbenix.module_device.R
import com.torbenix.module_device.repo.DeviceRepo
import com.torbenix.module_device.repo.GatewayRepo
import com.torbenix.service_device.db.entity.Gateway

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

import pers.dpal.common.app.AppHelper
import pers.dpal.common.net.BaseResponse
import pers.dpal.common.net.exception.HttpLocalException

class GatewayDetailViewModel : ViewModel() {
    val gatewayRepo = GatewayRepo.INSTANCE
    val deviceRepo = DeviceRepo.INSTANCE
    suspend fun deleteGateway(gateway: Gateway): Flow<BaseResponse<Boolean>> = flow {
        // first() reads a single emission of the gateway's Zigbee device list. A null list counts
        // as no devices. For a list of two devices, the exception is thrown and deleteGateway is
        // never called.
        val gatewayDevices = deviceRepo.fetchGatewayZigbeeDevices(gateway.id).first()
        gatewayDevices?.also {
            if (it.isNotEmpty()) {
                throw HttpLocalException(AppHelper.context.getString(R.string.gateway_detail_delete_cant_device))
            }
        }
        emit(gatewayRepo.deleteGateway(gateway))
    }

    /**
     * Each of these flows runs its repository call once per collection and emits the response
     * unchanged.
     */
    suspend fun refreshDevice(gateway: Gateway): Flow<BaseResponse<String>> = flow {
        emit(gatewayRepo.refreshDevice(gateway))
    }

    suspend fun modifyGateway(gateway: Gateway): Flow<BaseResponse<Gateway>> = flow {
        emit(gatewayRepo.modifyGateway(gateway))
    }
}
