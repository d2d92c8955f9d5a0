/*
 * Holds one room of a home and lets it pass between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must keep the same field order, and CREATOR rebuilds
 * rooms through that constructor.
 */
package com.torbenix.service_home.db.entity

import android.os.Parcel
import android.os.Parcelable

data class Room(
    val id: String,
    var homeId: String,
    var name: String,
    var imgUrl: String,
    var createTime: Long,
    var modifyTime: Long,
    var deviceCount: Int,
    var sort: Int = 99
): Parcelable{
    /**
     * Uses 99 for sort, matching the primary constructor's default.
     */
    constructor() : this("", "", "", "", 0L, 0L, 0, 99)

    /**
     * Reads fields in the order writeToParcel writes them; any null string fails the !! check and
     * throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(homeId)
        parcel.writeString(name)
        parcel.writeString(imgUrl)
        parcel.writeLong(createTime)
        parcel.writeLong(modifyTime)
        parcel.writeInt(deviceCount)
        parcel.writeInt(sort)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Room> {
        override fun createFromParcel(parcel: Parcel): Room {
            return Room(parcel)
        }

        override fun newArray(size: Int): Array<Room?> {
            return arrayOfNulls(size)
        }
    }

}
