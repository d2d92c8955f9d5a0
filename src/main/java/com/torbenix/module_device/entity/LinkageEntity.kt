/*
 * Bundles nineteen nullable string fields that describe a start device, an end target and a
 * gateway, so the record can be passed between Android components as a Parcelable. writeToParcel
 * writes every field in declaration order, and the Parcel constructor reads them back in that same
 * order. The CREATOR companion gives Android the entry point for rebuilding objects from a Parcel.
 * Every field defaults to null, so a record can be built with only some fields set.
 */
package com.torbenix.module_device.entity

import android.os.Parcel
import android.os.Parcelable

data class LinkageEntity(

    val actions: String? = null,

    val createTime: String? = null,

    val endDeviceMac: String? = null,

    val endDeviceType: String? = null,

    val endGroupId: String? = null,

    val endId: String? = null,

    val endOdIndex: String? = null,

    val endProductType: String? = null,

    val endType: String? = null,

    val gatewayId: String? = null,

    val id: String? = null,

    val mode: String? = null,

    val modifyTime: String? = null,

    val startDeviceId: String? = null,

    val startDeviceMac: String? = null,

    val startDeviceType: String? = null,

    val startOdIndex: String? = null,

    val startProductType: String? = null,

    val startSwitchState: String? = null

) : Parcelable {
    /**
     * Reads the fields by position, so this order must match writeToParcel exactly. Because
     * readString can return null, null fields come back as null.
     */
    constructor(parcel: Parcel) : this(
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
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * Writes the fields in declaration order. Adding, removing or reordering a field means
     * changing this method and the Parcel constructor together, or values land in the wrong
     * properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(actions)
        parcel.writeString(createTime)
        parcel.writeString(endDeviceMac)
        parcel.writeString(endDeviceType)
        parcel.writeString(endGroupId)
        parcel.writeString(endId)
        parcel.writeString(endOdIndex)
        parcel.writeString(endProductType)
        parcel.writeString(endType)
        parcel.writeString(gatewayId)
        parcel.writeString(id)
        parcel.writeString(mode)
        parcel.writeString(modifyTime)
        parcel.writeString(startDeviceId)
        parcel.writeString(startDeviceMac)
        parcel.writeString(startDeviceType)
        parcel.writeString(startOdIndex)
        parcel.writeString(startProductType)
        parcel.writeString(startSwitchState)
    }

    /**
     * Returns 0 because the object carries only strings and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this object through the static CREATOR field, so the companion must keep that
     * name.
     */
    companion object CREATOR : Parcelable.Creator<LinkageEntity> {
        override fun createFromParcel(parcel: Parcel): LinkageEntity {
            return LinkageEntity(parcel)
        }

        /**
         * Returns an array filled with nulls that the framework then fills in.
         */
        override fun newArray(size: Int): Array<LinkageEntity?> {
            return arrayOfNulls(size)
        }
    }
}
