package com.torbenix.module_mqtt.entity

/**
 * Acknowledgement from a Wi-Fi curtain motor; random is the id of the command it answers and ack
 * one of "updatesuccess", "updatefail", "versionsame", "versionupdate".
 */
class MqttWifiAckBean {
    val ack: String? = null
    /**
     * Compare random with the id sent with a command to pair this ack with it.
     */
    val random: String = ""
    val stamp: String = ""
    val version: String = ""
}
