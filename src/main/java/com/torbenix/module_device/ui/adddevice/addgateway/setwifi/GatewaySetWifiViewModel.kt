/*
 * Wraps the gateway repository's Wi-Fi configuration call in a flow for the activity to collect.
 */
package com.torbenix.module_device.ui.adddevice.addgateway.setwifi

import androidx.lifecycle.ViewModel
import com.torbenix.module_device.repo.GatewayRepo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import pers.dpal.common.net.BaseResponse

class GatewaySetWifiViewModel : ViewModel(){

    val gatewayRepo = GatewayRepo.INSTANCE

    /**
     * A cold flow: the repository call runs each time the flow is collected and emits its single
     * response.
     */
    fun configBojinGatewayWifi(zigbeeMac: String, ssid: String, password: String): Flow<BaseResponse<String>> = flow {
        emit(gatewayRepo.configBojinGatewayWifi(zigbeeMac, ssid, password))
    }
}
