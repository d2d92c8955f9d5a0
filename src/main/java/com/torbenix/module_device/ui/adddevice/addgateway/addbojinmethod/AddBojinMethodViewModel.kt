/*
 * Wraps the repository lookup in a cold Flow, so nothing is fetched until the activity collects
 * it.
 */
package com.torbenix.module_device.ui.adddevice.addgateway.addbojinmethod

import androidx.lifecycle.ViewModel
import com.torbenix.module_device.repo.GatewayRepo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import pers.dpal.common.net.BaseResponse

class AddBojinMethodViewModel : ViewModel() {
    val gatewayRepo = GatewayRepo.INSTANCE

    fun fetchBojinMac(zigbeeMac: String): Flow<BaseResponse<String>> {
        return flow {
            // Each collection makes one repository call and emits a single response.
            emit(gatewayRepo.fetchBojinMac(zigbeeMac))
        }
    }

}
