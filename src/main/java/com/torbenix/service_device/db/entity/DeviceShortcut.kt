/*
 * Shortcut settings for one device, which can be written to and read from an Android Parcel. The
 * secondary constructor and writeToParcel must handle the fields in the same order, because a
 * Parcel stores values by position and has no field names.
 */
package com.torbenix.service_device.db.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 快捷方式
 *
 */
data class DeviceShortcut(
    val id: String,
    var name: String = "",
    var deviceId: String = "",
    var mode: Int = 7,
    var delayTime: Int = 0,
    var duration: Int = 1,
    var setBrightness: Int = 0,
    var setColorTemperature: Int = 0,
    var createTime: Long = 0
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them. A null string read back
     * becomes empty instead of failing the non-null field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readLong()
    )

    /**
     * Any change to this order must be mirrored in the Parcel constructor, or the values shift
     * into the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(deviceId)
        parcel.writeInt(mode)
        parcel.writeInt(delayTime)
        parcel.writeInt(duration)
        parcel.writeInt(setBrightness)
        parcel.writeInt(setColorTemperature)
        parcel.writeLong(createTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeviceShortcut> {
        override fun createFromParcel(parcel: Parcel): DeviceShortcut {
            return DeviceShortcut(parcel)
        }

        override fun newArray(size: Int): Array<DeviceShortcut?> {
            // Gives Parcelable array reading a sized array whose slots start as null.
            return arrayOfNulls(size)
        }
    }
}
