package com.torbenix.module_mqtt.entity

/**
 * State report of a Zigbee device. actions stays unset when the report carries none, and is then
 * left out when the object is serialized again.
 */
class MqttDeviceMsg {
    val gatewayMac: String = ""
    val deviceMac: String = ""
    val odIndex: String? = null
    val deviceType: String? = null
    val productType: String? = null
    var switchState: String? = null
    /**
     * Reading actions before it is set throws UninitializedPropertyAccessException; check
     * ::actions.isInitialized first.
     */
    lateinit var actions: MqttDeviceAction
}
