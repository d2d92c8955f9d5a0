/*
 * Data class holding two optional strings; MqttLockAction carries it as actions.
 */
package com.torbenix.module_mqtt.entity

data class Electricity(
    val dianya: String? = null,
    val switchState: String? = null
)
