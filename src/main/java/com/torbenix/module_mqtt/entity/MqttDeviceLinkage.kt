/*
 * Eleven nullable string fields, all null by default. It shares MqttDeviceRelay's first six fields
 * and productType, drops controlType, and adds startDeviceId, startSwitchState, endSwitchState and
 * mode.
 */
package com.torbenix.module_mqtt.entity

class MqttDeviceLinkage {
    val deviceType: String? = null
    val gatewayMac: String? = null
    val zigbeeMac: String? = null
    val state: String? = null
    val type: String? = null
    val odIndex:String? = null
    val startDeviceId:String? = null
    val startSwitchState:String? = null
    val endSwitchState:String? = null
    val productType:String? = null
    val mode:String? = null
}
