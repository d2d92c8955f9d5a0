/*
 * Stores one device as a Room entity keyed by id, and lets it cross Android components as a
 * Parcelable. The secondary constructor and writeToParcel handle the same 34 properties in the
 * same order, because a Parcel carries no field names, and CREATOR rebuilds a Device through that
 * constructor. od and od2 are computed from odIndex, deviceType and productType each time they are
 * read. status is neither a column nor written to the Parcel, so a Device rebuilt from a Parcel
 * has status null.
 */
package com.torbenix.service_device.db.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * 设备
 */
@Entity
data class Device(
    @PrimaryKey
    val id: String,
    var name: String? = null,
    var gatewayId: String? = null,
    var roomId: String? = null,
    var homeId: String? = null,
    var zigbeeMac: String? = null,
    var odIndex: String? = null,
    var deviceType: String? = null,
    var productType: String? = null,
    var wifiMac: String? = null,
    var wifiIp: String? = null,
    var imgUrl: String? = null,
    var type: Int = 0,
    var createTime: Long = 0,
    var modifyTime: Long = 0,
    var roomName: String? = null,
    var switchState: String? = null,
    var nowTime: Long = 0,
    var switchTime: Long = 0,
    var actions: String? = null,
    var lwbz: Int? = null,
    var pushType: Int = 0,
    var deviceId: String? = null,
    var centralAcCode: String? = null,
    var sort2: Float = 0f,
    var infraredBtns: String? = null,
    var airCondition: String? = null,
    var fingerprints: String? = null,
    var musicRoomId: String? = null,
    var spreadingType: String? = null,
    var property: String? = null,
    var sortInt: Int = 0,
    var switchCount: Int? = null,
    var sceneCount: Int? = null
) : Parcelable {
    /**
     * odIndex, deviceType and productType without a way's "_N" suffix: the kind of device the screens route by.
     */
    val od: String
        get() = "${odIndex ?: ""}${deviceType ?: ""}${productType?.substringBefore("_") ?: ""}"

    /**
     * odIndex, deviceType and productType joined, as the scene helpers build a device's identify.
     */
    val od2: String
        get() = "$odIndex$deviceType$productType"

    /**
     * Curtain position JSON ({"WIcurtainValue", "status", "time"}) kept on the in-memory device;
     * it is not a column of the device table.
     */
    @Ignore
    var status: String? = null

    /**
     * Reads values in exactly the order writeToParcel writes them, and each read must match its
     * write's type: the 13th value uses readInt because type is written with writeInt. id uses !!
     * because writeToParcel always writes the non-null id.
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
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readFloat(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int
    )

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
        parcel.writeString(wifiMac)
        parcel.writeString(wifiIp)
        parcel.writeString(imgUrl)
        parcel.writeInt(type)
        parcel.writeLong(createTime)
        parcel.writeLong(modifyTime)
        parcel.writeString(roomName)
        parcel.writeString(switchState)
        parcel.writeLong(nowTime)
        parcel.writeLong(switchTime)
        parcel.writeString(actions)
        // Nullable Ints go through writeValue, which writes a type tag first, so a null comes back
        // as null from readValue; writeInt could not carry null. switchCount and sceneCount below
        // work the same way.
        parcel.writeValue(lwbz)
        parcel.writeInt(pushType)
        parcel.writeString(deviceId)
        parcel.writeString(centralAcCode)
        parcel.writeFloat(sort2)
        parcel.writeString(infraredBtns)
        parcel.writeString(airCondition)
        parcel.writeString(fingerprints)
        parcel.writeString(musicRoomId)
        parcel.writeString(spreadingType)
        parcel.writeString(property)
        parcel.writeInt(sortInt)
        parcel.writeValue(switchCount)
        parcel.writeValue(sceneCount)
    }

    /**
     * 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so that the companion becomes the static CREATOR field Android looks up to
     * rebuild a Device from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<Device> {
        override fun createFromParcel(parcel: Parcel): Device {
            return Device(parcel)
        }

        /**
         * The slots start as null and are filled by the caller.
         */
        override fun newArray(size: Int): Array<Device?> {
            return arrayOfNulls(size)
        }
    }
}
