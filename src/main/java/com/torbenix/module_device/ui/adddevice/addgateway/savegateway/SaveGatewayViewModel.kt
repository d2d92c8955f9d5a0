/*
 * Wraps the repository's add-gateway call in a cold flow. The request runs only when the activity
 * collects it, and the flow emits exactly one response.
 */
package com.torbenix.module_device.ui.adddevice.addgateway.savegateway

import androidx.lifecycle.ViewModel
import com.torbenix.module_device.repo.GatewayRepo
import com.torbenix.service_device.db.entity.Gateway
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import pers.dpal.common.net.BaseResponse

class SaveGatewayViewModel : ViewModel() {
    val gatewayRepo = GatewayRepo.INSTANCE

    suspend fun addGateway(gateway: Gateway): Flow<BaseResponse<Gateway>> = flow {
        emit(gatewayRepo.addGateway(gateway))
    }
}
