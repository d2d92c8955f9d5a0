/*
 * Runs DeleteGatewayRequest for one gateway inside easyRequest and a coroutine scope, so the
 * server delete and the local cleanup happen in one call.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Gateway

import kotlinx.coroutines.coroutineScope

import pers.dpal.common.extension.easyRequest

class DeleteGateway(
    private val repo: GatewayRepo,
    private val gateway: Gateway
) {
    suspend operator fun invoke() = coroutineScope {
        easyRequest {
            DeleteGatewayRequest(repo, gateway).invoke()
        }
    }
}
