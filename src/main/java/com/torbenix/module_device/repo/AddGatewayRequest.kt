/*
 * Stamps the gateway with the saved "home_id" and registers it with the server inside easyRequest.
 * On success it stores the server's returned gateway locally and subscribes to two MQTT topics
 * built from its zigbeeMac.
 */
package com.torbenix.module_device.repo

import com.torbenix.module_mqtt.MqttManager
import com.torbenix.service_device.db.entity.Gateway
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest
import pers.dpal.common.util.SPUtil

suspend fun CoroutineScope.addGatewayRequest(repo: GatewayRepo, gateway: Gateway) = easyRequest {
    val home_id = SPUtil.getString("home_id")
    gateway.homeId = home_id
    val request = repo.deviceApi.addGateway(gateway)
    if (request.success) {
        repo.gatewayDao.insertGateway(request.dataObject!!)

        // One topic is the bare zigbeeMac and the other adds the "_Fhwise" suffix.
        MqttManager.instance.subscribeTopic(request.dataObject!!.zigbeeMac!!)// 订阅mqtt主题
        MqttManager.instance
            .subscribeTopic(request.dataObject!!.zigbeeMac!! + "_Fhwise")// 订阅mqtt主题
    }
    // The response is the block's result whether or not the request succeeded.
    request
}
