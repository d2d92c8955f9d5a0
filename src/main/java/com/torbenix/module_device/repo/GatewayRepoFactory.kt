/*
 * Lets any caller of this function object get the single GatewayRepo.INSTANCE.
 */
package com.torbenix.module_device.repo

object GatewayRepoFactory : () -> GatewayRepo {
    override fun invoke(): GatewayRepo = GatewayRepo.INSTANCE
}
