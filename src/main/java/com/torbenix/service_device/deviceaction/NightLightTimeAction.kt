/*
 * Holds alarm, night-light time, SOS and work state values as strings.
 */
package com.torbenix.service_device.deviceaction

/**
 * Only nightLightTime is mutable after construction.
 */
data class NightLightTimeAction(
    val alarmState: String = "02",//警报状态
    var nightLightTime: String = "1E", //夜灯时间
    val sosState: String = "02",//紧急求助状态
    val workState: String = "80",//工作状态
)
