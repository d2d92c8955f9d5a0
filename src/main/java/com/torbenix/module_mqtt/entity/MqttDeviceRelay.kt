/*
 * Eight nullable string fields: the same first six as MqttDeviceLinkage, plus controlType and
 * productType.
 */
package com.torbenix.module_mqtt.entity

class MqttDeviceRelay {
    val deviceType:String? = null
    val gatewayMac:String? = null
    val zigbeeMac:String? = null
    val state:String? = null
    val type:String? = null
    val odIndex:String? = null
    val controlType:String? = null
    val productType:String? = null
}
