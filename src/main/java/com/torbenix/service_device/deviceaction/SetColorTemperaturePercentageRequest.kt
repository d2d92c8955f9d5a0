/*
 * Holds light-action settings such as timing, color channels, brightness and mode, all as strings
 * that default to empty, so every field is optional.
 */
package com.torbenix.service_device.deviceaction

/**
 * As a data class, equality and copy cover all thirteen fields.
 */
data class SetColorTemperaturePercentageRequest(
    var type: String = "",
    var duration: String = "",
    var delayTime: String = "",
    var state: String = "",
    var setColorTemperature: String = "",
    var red: String = "",
    var white: String = "",
    var green: String = "",
    var blue: String = "",
    var setBrightness: String = "",
    var percentage: String = "",
    var modeIndex: String = "",
    var modeState: String = ""
)
