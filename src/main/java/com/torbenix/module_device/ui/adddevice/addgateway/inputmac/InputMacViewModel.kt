/*
 * Wraps the repository's fetchBojinMac call in a cold Flow that emits one BaseResponse. The
 * request runs only when the flow is collected, inside the collector's coroutine.
 */
package com.torbenix.module_device.ui.adddevice.addgateway.inputmac

import androidx.lifecycle.ViewModel
import com.torbenix.module_device.repo.GatewayRepo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import pers.dpal.common.net.BaseResponse

/**
 * 描述  输入MAC地址的ViewModel
 */
class InputMacViewModel : ViewModel(){
    val gatewayRepo =GatewayRepo.INSTANCE

    fun fetchBojinMac(zigbeeMac:String): Flow<BaseResponse<String>> = flow {
        emit(gatewayRepo.fetchBojinMac(zigbeeMac))
    }
}
