/*
 * Room entity for a scene, keyed by id and Parcelable. Its twelve fields go into the Parcel in
 * declaration order and come back in that same order. Only id is forced non-null: a null read
 * becomes "". The other strings keep null, and the ints and long are copied as they are.
 */
package com.torbenix.service_scene.db.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 场景
 */
@Entity
data class Scene(
    @PrimaryKey
    var id: String = "",
    var homeId: String? = null,
    var gatewayMac: String? = null,
    var name: String? = null,
    var imgUrl: String? = null,
    var code: Int = 0,
    var fixedTime: String? = null,
    var executeDeviceState: String? = null,
    var isShow: Int = 0,
    var sceneType: Int = 0,
    var createTime: Long = 0,
    var sort: Int = 0
) : Parcelable {
    /**
     * Mirrors writeToParcel item by item: strings, code, two strings, isShow, sceneType,
     * createTime, then sort. Inserting a field in only one of the two methods corrupts every value
     * after it.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readInt()
    )

    /**
     * The write order here is the order the Parcel constructor reads back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(homeId)
        parcel.writeString(gatewayMac)
        parcel.writeString(name)
        parcel.writeString(imgUrl)
        parcel.writeInt(code)
        parcel.writeString(fixedTime)
        parcel.writeString(executeDeviceState)
        parcel.writeInt(isShow)
        parcel.writeInt(sceneType)
        parcel.writeLong(createTime)
        parcel.writeInt(sort)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Scene> {
        override fun createFromParcel(parcel: Parcel): Scene {
            return Scene(parcel)
        }

        override fun newArray(size: Int): Array<Scene?> {
            return arrayOfNulls(size)
        }
    }
}
