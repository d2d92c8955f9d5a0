/*
 * Like MqttDeviceParamMsg, but actions is the smaller Electricity class; it adds dataType, and all
 * fields are nullable.
 */
package com.torbenix.module_mqtt.entity

class MqttLockAction {
    val deviceType: String? = null
    val deviceMac: String? = null
    val gatewayMac: String? = null
    val actions: Electricity? = null
    val switchState :String? = null
    val dataType:String? = null
    val productType:String? = null
    val odIndex:String? = null

}
