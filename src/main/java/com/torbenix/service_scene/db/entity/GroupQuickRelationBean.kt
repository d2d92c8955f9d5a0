/*
 * Room entity holding a group's quick mode: name, mode, delay, duration, brightness and colour
 * temperature. It is Parcelable, with a fixed field order that writeToParcel and the Parcel
 * constructor share. The order is three strings, the nullable mode, four ints, then createTime.
 */
package com.torbenix.service_scene.db.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 群组的个性化(快捷)模式
 */
@Entity
data class GroupQuickRelationBean(
    @PrimaryKey
    val id: String = "",
    var name: String = "",
    var groupId: String = "",
    var mode: String? = null,
    var delayTime: Int = 0,
    var duration: Int = 0,
    var brightness: Int = 0,
    var colorTemperature: Int = 0,
    var createTime: Long = 0
) : Parcelable {
    /**
     * Any change to the field list must change this and writeToParcel together. A misaligned read
     * shifts every later value, for example an int read where a string was written. Null id, name
     * or groupId become "".
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(groupId)
        parcel.writeString(mode)
        parcel.writeInt(delayTime)
        parcel.writeInt(duration)
        parcel.writeInt(brightness)
        parcel.writeInt(colorTemperature)
        parcel.writeLong(createTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Parcelable creator Android looks up by the name CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<GroupQuickRelationBean> {
        override fun createFromParcel(parcel: Parcel): GroupQuickRelationBean {
            return GroupQuickRelationBean(parcel)
        }

        override fun newArray(size: Int): Array<GroupQuickRelationBean?> {
            return arrayOfNulls(size)
        }
    }
}
