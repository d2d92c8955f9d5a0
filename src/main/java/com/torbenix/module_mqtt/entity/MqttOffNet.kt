package com.torbenix.module_mqtt.entity

/**
 * Offline report for the devices with this Zigbee MAC.
 */
class MqttOffNet {
    /**
     * A report without a MAC gives an empty string here, never null.
     */
    val device_mac: String = ""
    val lwbz: String? = null
}
