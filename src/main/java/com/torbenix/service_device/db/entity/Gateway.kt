/*
 * Holds a Zigbee gateway's record and lets it pass between Android components as a Parcelable.
 * writeToParcel writes every field in declaration order, and the Parcel constructor reads them
 * back in that same order, so both lists must change together when a field is added, removed or
 * reordered. CREATOR is what Android calls to rebuild an instance from a parcel.
 */
package com.torbenix.service_device.db.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * Zigbee 網關的資訊
 */
data class Gateway(
    val id: String,
    var name: String? = null,
    var homeId: String? = null,
    var zigbeeMac: String? =  null,
    var wifiMac: String? =  null,
    var wifiIp: String? =  null,
    var zdrwbz: String? = "N",
    var imgUrl: String? = null,
    var defendStatus: String? = null,
    var alarmStatus: String? = null,
    var nowTime: Long = 0,
    var createTime: Long = 0,
    var modifyTime: Long = 0,
    var switchTime: Long = 0,
    var hardwareVersionNumber: String? = null,
    var softwareVersionNumber: String? = null,
    var manufacturerCode: String? = null,
    var gatewayPush: Int = 0
):Parcelable{
    /**
     * The read sequence must mirror writeToParcel: ten strings, four longs, three strings, one
     * int. A null first string makes the !! on id throw.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(homeId)
        parcel.writeString(zigbeeMac)
        parcel.writeString(wifiMac)
        parcel.writeString(wifiIp)
        parcel.writeString(zdrwbz)
        parcel.writeString(imgUrl)
        parcel.writeString(defendStatus)
        parcel.writeString(alarmStatus)
        // The four times are written as longs, so a zero default round-trips as zero rather than
        // null.
        parcel.writeLong(nowTime)
        parcel.writeLong(createTime)
        parcel.writeLong(modifyTime)
        parcel.writeLong(switchTime)
        parcel.writeString(hardwareVersionNumber)
        parcel.writeString(softwareVersionNumber)
        parcel.writeString(manufacturerCode)
        parcel.writeInt(gatewayPush)
    }

    /**
     * Returns 0 because only strings, longs and an int are written, with no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Parcelable
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<Gateway> {
        override fun createFromParcel(parcel: Parcel): Gateway {
            return Gateway(parcel)
        }

        override fun newArray(size: Int): Array<Gateway?> {
            // The array starts all null, and the caller fills each slot.
            return arrayOfNulls(size)
        }
    }
}
