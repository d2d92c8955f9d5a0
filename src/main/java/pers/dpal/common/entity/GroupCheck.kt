/*
 * Parcelable selection entry for a group. The Parcel holds id, name and then isCheck as one byte.
 * A null id reads back as "", while name keeps null.
 */
package pers.dpal.common.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * A group offered for selection: its id and name, and whether it is ticked.
 */
data class GroupCheck(var id: String, var name: String?, var isCheck: Boolean = false) : Parcelable {

    /**
     * isCheck travels as a byte: 1 for true, 0 for false. Any non-zero byte reads back as true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeByte(if (isCheck) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<GroupCheck> {
        override fun createFromParcel(parcel: Parcel): GroupCheck = GroupCheck(parcel)

        override fun newArray(size: Int): Array<GroupCheck?> = arrayOfNulls(size)
    }
}
