/*
 * Deletes a gateway on the server under the home id kept in shared preferences. The local database
 * row is removed only when the server reports success.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Gateway

import pers.dpal.common.net.BaseResponse
import pers.dpal.common.util.SPUtil

class DeleteGatewayRequest(
    private val repo: GatewayRepo,
    private val gateway: Gateway
){
    suspend operator fun invoke(): BaseResponse<Boolean> {
        val homeId = SPUtil.getString("home_id")

        return repo.deviceApi.deleteGateway(homeId, gateway.id).apply {
            if (success) {
                repo.gatewayDao.delete(gateway)
            }
        }
    }
}
