/*
 * Holds one lock time record, with begin, end and creation timestamps, and makes it Parcelable so
 * it can pass between Android components. The parcel constructor and writeToParcel must keep the
 * same field order.
 */
package com.torbenix.module_device.entity

import android.os.Parcel
import android.os.Parcelable

data class LockTimeEntity(
    val beginTime: Long? = 0L,
    val createTime: Long? = 0L,
    val deviceMac: String? = null,
    val endTime: Long? = 0L,
    val id: String? = null,
    val lockPassword: String? = null,
    val state: String? = null,
    val type: String? = null
) : Parcelable {
    /**
     * Reads fields in the order writeToParcel writes them, so reordering either side shifts every
     * value. readValue gives back a null that was written, and as? turns any value that is not a
     * Long into null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readString(),
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * writeValue, unlike writeLong, records a null Long so that it reads back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(beginTime)
        parcel.writeValue(createTime)
        parcel.writeString(deviceMac)
        parcel.writeValue(endTime)
        parcel.writeString(id)
        parcel.writeString(lockPassword)
        parcel.writeString(state)
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this creator through the static field named CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<LockTimeEntity> {
        override fun createFromParcel(parcel: Parcel): LockTimeEntity {
            return LockTimeEntity(parcel)
        }

        override fun newArray(size: Int): Array<LockTimeEntity?> {
            return arrayOfNulls(size)
        }
    }
}
