/*
 * Holds one timed task for the device identified by zigbeeMac: its schedule, its air-conditioner
 * settings and its creation and modification times as Long values. Every field has no default, so
 * a caller must supply all of them.
 */
package com.torbenix.service_device.db.entity

data class TimedTaskReqDTO(
    var id: String,
    var zigbeeMac: String,
    var taskIndex: Int,
    var status: Int,
    var repeatTime: Int,
    var taskInterval: Int,
    var startTime: String,

    var controlType: Int,

    var acSwitch: String,
    var acMode: String,
    var acWindSpeed: String,
    var acWindDirection: String,
    var acTemp: Int,

    var createTime: Long,
    var modifyTime: Long
) {
    /**
     * The field order here is written out by hand, so any field added to the constructor must also
     * be added here to show up in logs.
     */
    override fun toString(): String {
        return "TimedTaskReqDTO(id=$id, zigbeeMac=$zigbeeMac, taskIndex=$taskIndex, status=$status, repeatTime=$repeatTime, taskInterval=$taskInterval, startTime=$startTime, controlType=$controlType, acSwitch=$acSwitch, acMode=$acMode, acWindSpeed=$acWindSpeed, acWindDirection=$acWindDirection, acTemp=$acTemp, createTime=$createTime, modifyTime=$modifyTime)"
    }
}
