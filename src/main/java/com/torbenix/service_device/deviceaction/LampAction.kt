/*
 * Holds colour channel strings that default to "00"; colorType is the string "false", not a
 * Boolean.
 */
package com.torbenix.service_device.deviceaction

data class LampAction(
    var blue: String = "00",
    var colorType: String = "false",
    var green: String = "00",
    var red: String = "00",
    var white: String = "00"

)
