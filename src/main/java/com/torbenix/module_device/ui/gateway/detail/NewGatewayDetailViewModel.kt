/*
 * Wraps GatewayRepo.refreshDevice in a Flow for the detail screen to collect.
 */
package com.torbenix.module_device.ui.gateway.detail

import androidx.lifecycle.ViewModel

import com.torbenix.module_device.repo.GatewayRepo
import com.torbenix.service_device.db.entity.Gateway

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import pers.dpal.common.net.BaseResponse

class NewGatewayDetailViewModel : ViewModel(){
    val gatewayRepo = GatewayRepo.INSTANCE
    suspend fun refreshDevice(gateway: Gateway): Flow<BaseResponse<String>> {
        // Nothing runs until the flow is collected. Each collection calls the repository once and
        // emits its single response, and a thrown error reaches the collector's catch.
        return flow{
            val res = gatewayRepo.refreshDevice(gateway)
            emit(res)
        }
    }
}
