/*
 * Mutable data class of nine string settings, all empty by default: switch, timing, current and
 * target colour temperature and brightness, and mode.
 */
package com.torbenix.service_device.deviceaction

data class DoubleColorTempAction(
    var switchState: String = "",
    var duration: String = "",
    var delayTime: String = "",
    var nowColorTemperature: String = "",
    var nowBrightness: String = "",
    var setColorTemperature: String = "",
    var setBrightness: String = "",
    var mode: String = "",
    var controlType: String = ""
)
