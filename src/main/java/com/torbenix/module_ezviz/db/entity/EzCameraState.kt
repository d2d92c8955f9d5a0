/*
 * Room row holding one device's alarm, recording and SD card settings, keyed by serial; fields
 * default to 0, and sdCardStatus to -1.
 */
package com.torbenix.module_ezviz.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "camera_state")
data class EzCameraState(
    @PrimaryKey(autoGenerate = false)
    val serial: String, //设备序列号
    var defence: Int = 0, //布撤防状态
    var mobileStatus: Int = 0, //手机布防状态
    var fullday: Int = 0,  //是否全天录像
    var alarmSoundMode: Int = 0,  //告警声音类型
    var sdCardStatus:Int = -1
)
