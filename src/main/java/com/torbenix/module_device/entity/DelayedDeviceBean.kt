package com.torbenix.module_device.entity

/**
 * Running delay of a device: delayTime is when it ends and nowTime the server's current time, both
 * in epoch milliseconds.
 */
data class DelayedDeviceBean(
    var delayTime: Long = 0L,
    var nowTime: Long = 0L
)
