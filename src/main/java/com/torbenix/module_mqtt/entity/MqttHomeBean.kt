package com.torbenix.module_mqtt.entity

/**
 * Arming state change of a gateway.
 */
class MqttHomeBean {
    val gatewayId: String = ""
    /**
     * Null when the message carries no arming state.
     */
    val defendStatus: String? = null
}
