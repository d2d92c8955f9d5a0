package com.torbenix.module_device.entity

/**
 * Running delay of a group: delayTime is when it ends and nowTime the server's current time, both
 * in epoch milliseconds.
 */
data class DelayedGroupBean(
    var delayTime: Long = 0L,
    var nowTime: Long = 0L
)
