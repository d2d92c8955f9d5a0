/*
 * Wraps the repository's gateway update in a cold Flow that emits one BaseResponse each time it is
 * collected.
 */
package com.torbenix.module_device.ui.adddevice.addgateway.connectwifi

import androidx.lifecycle.ViewModel

import com.torbenix.module_device.repo.GatewayRepo
import com.torbenix.service_device.db.entity.Gateway

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import pers.dpal.common.net.BaseResponse

class GatewayConnectViewModel : ViewModel() {

    val gatewayRepo = GatewayRepo.INSTANCE

    /**
     * The repository call runs only on collection, once per collector, and any exception it throws
     * reaches the collector.
     */
    suspend fun modifyGateway(gateway: Gateway): Flow<BaseResponse<Gateway>> = flow<BaseResponse<Gateway>> {
        emit(gatewayRepo.modifyGateway(gateway))
    }

}
