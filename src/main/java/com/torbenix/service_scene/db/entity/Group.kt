/*
 * Parcelable Room entity for a group, holding its device and quick-action relation lists so a
 * whole Group can be written to and rebuilt from a Parcel.
 */
package com.torbenix.service_scene.db.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 群组; the two relation lists are stored as JSON text through SceneConvert.
 */
@Entity
data class Group(
    @PrimaryKey
    val id: String = "",
    var createTime: Long = 0,
    var homeId: String? = null,
    var name: String = "",
    var type: String = "",
    var code: String = "",
    var deviceCount: Int = 0,
    var action: String? = null,
    var quickCount: Int = 0,
    var groupDeviceRelation: List<GroupDeviceRelationBean> = listOf(),
    var groupQuickRelation: List<GroupQuickRelationBean> = listOf()
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them. A null string for a non-null
     * field falls back to an empty string, and a null list to an empty list.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readLong(),
        parcel.readString(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.createTypedArrayList(GroupDeviceRelationBean.CREATOR) ?: listOf(),
        parcel.createTypedArrayList(GroupQuickRelationBean.CREATOR) ?: listOf()
    )

    /**
     * Changing this order without changing the Parcel constructor would shift every later field
     * onto the wrong property.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeLong(createTime)
        parcel.writeString(homeId)
        parcel.writeString(name)
        parcel.writeString(type)
        parcel.writeString(code)
        parcel.writeInt(deviceCount)
        parcel.writeString(action)
        parcel.writeInt(quickCount)
        parcel.writeTypedList(groupDeviceRelation)
        parcel.writeTypedList(groupQuickRelation)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion must be named CREATOR, the field Android looks up to rebuild a Parcelable.
     */
    companion object CREATOR : Parcelable.Creator<Group> {
        override fun createFromParcel(parcel: Parcel): Group {
            return Group(parcel)
        }

        override fun newArray(size: Int): Array<Group?> {
            return arrayOfNulls(size)
        }
    }
}
