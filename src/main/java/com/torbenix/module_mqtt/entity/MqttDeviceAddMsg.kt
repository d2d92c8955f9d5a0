/*
 * Device and gateway MACs, a message, and returnTime, which defaults to 0.
 */
package com.torbenix.module_mqtt.entity

class MqttDeviceAddMsg {
    val device_mac:String? = null
    val gateway_mac:String? = null
    val message:String? = null
    val returnTime:Long = 0
}
