/*
 * Bundles a repository and gateway so invoking the action inside a coroutine scope runs
 * setGatewayProtection with both.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Gateway
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

class SetGatewayProtectionAction(val repo: GatewayRepo, val gateway: Gateway) {
    suspend operator fun invoke(scope: CoroutineScope) =
        scope.setGatewayProtection(repo, gateway)
}
