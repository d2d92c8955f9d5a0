/*
 * Gateway and zigbee MACs with type and code; timedTask is a nullable Int.
 */
package com.torbenix.module_mqtt.entity

class MqttDeviceTimedTask {
    val gatewayMac:String? = null
    val zigbeeMac:String? = null
    val type:String? = null
    val code:String? = null
    val timedTask:Int? = null
}
