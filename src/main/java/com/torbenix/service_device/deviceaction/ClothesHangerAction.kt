package com.torbenix.service_device.deviceaction

/**
 * State of a clothes hanger as stored in the device's actions JSON. modeState is a hex bit mask of
 * the running modes.
 */
data class ClothesHangerAction(
    var lightState: String = "",
    var modeState: String = "00",
    var deviceStatus: String = ""
)
