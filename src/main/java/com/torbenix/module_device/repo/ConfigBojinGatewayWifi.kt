/*
 * Sends a gateway Wi-Fi configuration each time the instance is invoked, by running
 * ConfigBojinGatewayWifiRequest inside easyRequest within a coroutine scope.
 */
package com.torbenix.module_device.repo

import kotlinx.coroutines.coroutineScope

import pers.dpal.common.extension.easyRequest

class ConfigBojinGatewayWifi(
    private val repo: GatewayRepo,
    private val zigbeeMac: String,
    private val ssid: String,
    private val password: String
){
    suspend operator fun invoke() = coroutineScope {
        easyRequest {
            ConfigBojinGatewayWifiRequest(repo, zigbeeMac, ssid, password).invoke()
        }
    }
}
