/*
 * Room entity for one aircondition row, keyed by a Long id the caller supplies, with no
 * autogeneration.
 */
package com.torbenix.service_device.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "aircondition")
data class AirCondition(
    @PrimaryKey
    val id:Long,
    val isOpen:Boolean,
    val tem:Int,
    val mode:String,
    val airSpeed:String,
)
