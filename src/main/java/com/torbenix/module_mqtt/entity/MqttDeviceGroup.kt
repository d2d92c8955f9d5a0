/*
 * deviceStatus lists MqttGroupAdd entries, each a zigbeeMac with its errorCode; the other fields
 * are nullable strings.
 */
package com.torbenix.module_mqtt.entity

class MqttDeviceGroup {
    val gatewayMac:String? = null
    val deviceStatus: List<MqttGroupAdd>? = null
    val type:String? = null
    val code:String? = null
    val mode:String? = null
    val relationId:String? = null

}
