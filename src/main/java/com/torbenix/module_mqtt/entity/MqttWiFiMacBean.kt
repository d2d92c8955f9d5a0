package com.torbenix.module_mqtt.entity

/**
 * State report of a Wi-Fi curtain motor: deviceState is the opening (0-100), stamp the report
 * time as text.
 */
class MqttWiFiMacBean {
    val mac: String = ""
    /**
     * The stamp stays text; a report without one reads as "0".
     */
    val stamp: String = "0"
    val deviceState: Int = 0
    val version: String = ""
}
