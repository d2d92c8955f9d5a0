/*
 * Entry of MqttDeviceGroup.deviceStatus; unlike its sibling classes, its fields are mutable vars.
 */
package com.torbenix.module_mqtt.entity

class MqttGroupAdd {
    var zigbeeMac:String? = null
    var errorCode:String? = null
}
