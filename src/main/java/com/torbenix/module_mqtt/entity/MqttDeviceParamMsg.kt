/*
 * Device message wrapping MqttDeviceAction as actions; all fields start null except returnTime,
 * which starts at 0.
 */
package com.torbenix.module_mqtt.entity

class MqttDeviceParamMsg {
    val gatewayMac:String? = null
    val deviceType:String? = null
    val deviceMac:String? = null
    val productType:String? = null
    val switchState:String? = null
    val actions: MqttDeviceAction? = null
    val returnTime:Long = 0
    val odIndex:String? = null
    val spreadingType:String? = null
}
