/*
 * Builds the Wi-Fi configuration command for the gateway given by zigbeeMac, ssid and password,
 * and sends it through the repo's device API. The server response comes back to the caller as it
 * is.
 */
package com.torbenix.module_device.repo

import com.example.penn.jz_core.command.gateway.GatewayCommand

import pers.dpal.common.net.BaseResponse

class ConfigBojinGatewayWifiRequest(
    private val repo: GatewayRepo,
    private val zigbeeMac: String,
    private val ssid: String,
    private val password: String
){
    suspend operator fun invoke(): BaseResponse<String> {
        val cmd = GatewayCommand.getInstance().getConfigGatewayWifiCmd(zigbeeMac, ssid, password)
        return repo.deviceApi.cmdSend(zigbeeMac, cmd)
    }
}
