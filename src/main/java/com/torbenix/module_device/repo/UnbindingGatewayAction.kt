/*
 * Runs a gateway unbind through easyRequest in the caller's scope, passing itself so the request
 * can read its repository and gateway.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Gateway
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

class UnbindingGatewayAction(val repo: GatewayRepo, val gateway: Gateway) {
    suspend operator fun invoke(scope: CoroutineScope) =
        easyRequest(scope, UnbindingGatewayRequest(this))
}
