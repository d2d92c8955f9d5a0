/*
 * Fetches the Bojin MAC for the given zigbeeMac through the device API and returns the response
 * unchanged.
 */
package com.torbenix.module_device.repo

class FetchBojinMacRequest(
    private val repo: GatewayRepo,
    private val zigbeeMac: String
) {
    suspend operator fun invoke() = repo.deviceApi.getBojinMac(zigbeeMac)
}
