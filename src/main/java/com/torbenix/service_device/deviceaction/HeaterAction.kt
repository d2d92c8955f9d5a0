/*
 * Mutable data class of heater settings as strings, each with a non-empty default.
 */
package com.torbenix.service_device.deviceaction

data class HeaterAction(
    var switchState: String = "02",
    var temperature: String = "16",
    var time: String = "00:00",
    var mode: String = "01"



)
