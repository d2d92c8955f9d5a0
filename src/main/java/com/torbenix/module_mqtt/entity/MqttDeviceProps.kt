/*
 * Four colour channel strings plus colorType, carried as MqttDeviceAction's props.
 */
package com.torbenix.module_mqtt.entity

class MqttDeviceProps {
    val white:String? = null
    val green:String? = null
    val blue:String? = null
    val red:String? = null
    val colorType:String? = null

}
