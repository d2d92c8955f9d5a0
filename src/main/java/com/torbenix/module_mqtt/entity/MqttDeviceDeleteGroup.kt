/*
 * Same fields as MqttDeviceGroup, but a single zigbeeMac replaces the deviceStatus list.
 */
package com.torbenix.module_mqtt.entity

class MqttDeviceDeleteGroup {
    val gatewayMac:String? = null
    val zigbeeMac:String? = null
    val type:String? = null
    val code:String? = null
    val mode:String? = null
    val relationId:String? = null
}
