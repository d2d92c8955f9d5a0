package com.torbenix.module_device.ui.devicedetail.wifi.bed

/**
 * State the smart bed reports; sit_level is the posture it is in (0, 1 and 8 let a preset posture
 * start, any other level means the bed is moving to one).
 */
data class BedWifiPush(
    var sit_level: Int = 0
)
