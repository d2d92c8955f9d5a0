/*
 * Lets a caller open or close a gateway's device-adding mode with one suspend call, by wrapping
 * ControlGatewayAddDeviceRequest in easyRequest.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Gateway

import kotlinx.coroutines.coroutineScope

import pers.dpal.common.extension.easyRequest

class ControlGatewayAddDevice(
    private val repo: GatewayRepo,
    private val gateway: Gateway,
    private val open: Boolean
) {
    suspend operator fun invoke() = coroutineScope {
        easyRequest {
            ControlGatewayAddDeviceRequest(repo, gateway, open).invoke()
        }
    }
}
