package com.torbenix.module_mqtt.entity

/**
 * Background-music (Fhwise) message: the hex frame the device reported through the gateway.
 */
class MqttFhwise {
    val gatewayMac: String = ""
    val deviceMac: String = ""
    /**
     * Kept as the hex text it arrived in; nothing here decodes it.
     */
    val frame: String = ""
}
