/*
 * Room entity that ties a group id to a device id, and is also Parcelable so a row can travel in a
 * Parcel. Writing and reading use one fixed field order: id, createTime, groupId, deviceId,
 * status, deviceAddGroupCount.
 */
package com.torbenix.service_scene.db.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 群组与设备的关系
 */
@Entity
data class GroupDeviceRelationBean(
    @PrimaryKey
    val id: String = "",
    var createTime: Long = 0,
    var groupId: String = "",
    var deviceId: String = "",
    var status: String? = null,
    var deviceAddGroupCount: String = ""
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them. A null string becomes ""
     * for every non-null field; status alone stays nullable.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readLong(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeLong(createTime)
        parcel.writeString(groupId)
        parcel.writeString(deviceId)
        parcel.writeString(status)
        parcel.writeString(deviceAddGroupCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion has to be named CREATOR so Android can rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<GroupDeviceRelationBean> {
        override fun createFromParcel(parcel: Parcel): GroupDeviceRelationBean {
            return GroupDeviceRelationBean(parcel)
        }

        override fun newArray(size: Int): Array<GroupDeviceRelationBean?> {
            return arrayOfNulls(size)
        }
    }
}
