package com.torbenix.service_device.db.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * A device as listed on the group binding and unbinding pages: the Device fields those pages show,
 * isCheck for the user's selection, and state for the gateway's reply while the group is being
 * configured (set by the configuration pages, 0 until then). Passed between the pages as a
 * Parcelable list.
 */
class DeviceEntity(
    var id: String,
    var name: String = "",
    var gatewayId: String? = null,
    var roomId: String? = null,
    var homeId: String? = null,
    var zigbeeMac: String? = null,
    var odIndex: String? = null,
    var deviceType: String? = null,
    var productType: String? = null,
    var imgUrl: String = "",
    var roomName: String? = null,
    var nowTime: Long = 0,
    var switchTime: Long = 0,
    var isCheck: Boolean = false,
    var lwbz: Int? = null
) : Parcelable {
    /**
     * Outside the primary constructor, so it is read last in the Parcel constructor and must stay
     * the last value written.
     */
    var state: Int = 0

    /**
     * odIndex, deviceType and productType joined, as Device.od.
     */
    val od: String
        get() = "$odIndex$deviceType$productType"

    /**
     * Null strings for id, name and imgUrl become empty strings, since those properties are
     * non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readByte() != 0.toByte(),
        parcel.readValue(Int::class.java.classLoader) as? Int
    ) {
        state = parcel.readInt()
    }

    /**
     * The order here must match the Parcel constructor field for field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(gatewayId)
        parcel.writeString(roomId)
        parcel.writeString(homeId)
        parcel.writeString(zigbeeMac)
        parcel.writeString(odIndex)
        parcel.writeString(deviceType)
        parcel.writeString(productType)
        parcel.writeString(imgUrl)
        parcel.writeString(roomName)
        parcel.writeLong(nowTime)
        parcel.writeLong(switchTime)
        // isCheck travels as one byte, 1 for true; any non-zero byte reads back as true.
        parcel.writeByte(if (isCheck) 1 else 0)
        // writeValue keeps a null lwbz, which writeInt could not.
        parcel.writeValue(lwbz)
        parcel.writeInt(state)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeviceEntity> {
        override fun createFromParcel(parcel: Parcel): DeviceEntity {
            return DeviceEntity(parcel)
        }

        override fun newArray(size: Int): Array<DeviceEntity?> {
            return arrayOfNulls(size)
        }
    }
}
