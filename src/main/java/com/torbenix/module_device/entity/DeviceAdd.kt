package com.torbenix.module_device.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * A device model offered on the add-device screen, read from the bundled device list JSON. type
 * is the code of its category (0 gateway, 10 infrared, 13 Wi-Fi, others Zigbee) and is filled in
 * after parsing.
 */
data class DeviceAdd(
    var type: Int = 0,
    var deviceName: String? = null,
    var deviceImgUrl: String? = null,
    var description: String? = null,
    var deviceCode: String? = null,
    var deviceKind: String? = null,
    var deviceType: String? = null
) : Parcelable {

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Reordering either side
     * shifts every string into the wrong field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * Order must match the Parcel constructor: the int type first, then the six strings in
     * declaration order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeString(deviceName)
        parcel.writeString(deviceImgUrl)
        parcel.writeString(description)
        parcel.writeString(deviceCode)
        parcel.writeString(deviceKind)
        parcel.writeString(deviceType)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<DeviceAdd> {
        override fun createFromParcel(parcel: Parcel): DeviceAdd = DeviceAdd(parcel)

        /**
         * Slots start null and are filled by the caller.
         */
        override fun newArray(size: Int): Array<DeviceAdd?> = arrayOfNulls(size)
    }
}
