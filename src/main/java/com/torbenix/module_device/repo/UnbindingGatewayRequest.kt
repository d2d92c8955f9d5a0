package com.torbenix.module_device.repo

import com.torbenix.module_mqtt.MqttManager
import pers.dpal.common.net.BaseResponse

// Unbinds the gateway on the server; on success removes it locally and drops its MQTT topic.
internal class UnbindingGatewayRequest(private val owner: UnbindingGatewayAction) :
    suspend () -> BaseResponse<Boolean> {
    override suspend fun invoke(): BaseResponse<Boolean> {
        val data = owner.repo.deviceApi.unbindingGateway(owner.gateway.id)
        // Local deletion and topic removal happen only when the server reports success, so a
        // failed unbind leaves the gateway stored and subscribed.
        if (data.success) {
            owner.repo.gatewayDao.delete(owner.gateway)
            // Throws if zigbeeMac is null, after the local row is already deleted.
            MqttManager.instance.unSubscribeTopic(owner.gateway.zigbeeMac!!)
        }
        return data
    }
}
