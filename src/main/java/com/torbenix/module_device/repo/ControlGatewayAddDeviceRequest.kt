/*
 * Sends a command that opens or closes device adding on a gateway, then subscribes to or drops the
 * matching MQTT topic.
 */
package com.torbenix.module_device.repo

import com.torbenix.module_mqtt.MqttManager
import com.torbenix.service_device.db.entity.Gateway
import com.example.penn.jz_core.command.gateway.GatewayCommand

import pers.dpal.common.net.BaseResponse

class ControlGatewayAddDeviceRequest(
    private val repo: GatewayRepo,
    private val gateway: Gateway,
    private val open: Boolean
){
    suspend operator fun invoke(): BaseResponse<String> {
        val cmd =
            GatewayCommand.getInstance().getControlGatewayAddDeviceCmd(gateway.zigbeeMac, open)

        // The !! throws a NullPointerException when the gateway has no zigbeeMac.
        return repo.deviceApi.cmdSend(gateway.zigbeeMac!!, cmd).apply {
            // Topics change only after a successful send. For a zigbeeMac of AB12 the topic is
            // AB12_60: it is subscribed when open is true and dropped when open is false.
            if (success) {
                if (open){
                    MqttManager.instance.subscribeTopic(gateway.zigbeeMac + "_60")
                }else{
                    MqttManager.instance.unSubscribeTopic(gateway.zigbeeMac + "_60")
                }
            }
        }
    }
}
