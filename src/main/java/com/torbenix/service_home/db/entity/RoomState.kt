/*
 * Status flags for one room, keyed by a numeric room id; every flag defaults to false.
 */
package com.torbenix.service_home.db.entity

data class RoomState(
    val roomId: Long,
    val deviceCount:Int = 0,
    val isSos: Boolean = false,
    val isDoorOpen: Boolean = false,
    val isAlarm: Boolean = false,
    val isLightOn: Boolean = false,
    val isPeople: Boolean = false
)
