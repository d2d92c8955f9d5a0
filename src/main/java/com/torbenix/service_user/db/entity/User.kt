/*
 * Room entity stored in the "users" table and passed between components as a Parcel. Its seven
 * string fields are written and read in declaration order. Only id must be present.
 */
package com.torbenix.service_user.db.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 当前登录的用户
 */
@Entity(tableName = "users")
data class User(
    @PrimaryKey
    val id: String,
    var account: String? = null,
    var nickName: String? = null,
    var imgUrl: String? = null,
    var token: String? = null,
    var openidWeiXin: String? = null,
    var openidQQ: String? = null
) : Parcelable {
    /**
     * The `!!` makes reading throw NullPointerException when the Parcel holds a null id, because
     * id has no default. The other six strings keep null as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * The order must stay aligned with the Parcel constructor: id, account, nickName, imgUrl,
     * token, openidWeiXin, openidQQ.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(account)
        parcel.writeString(nickName)
        parcel.writeString(imgUrl)
        parcel.writeString(token)
        parcel.writeString(openidWeiXin)
        parcel.writeString(openidQQ)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<User> {
        override fun createFromParcel(parcel: Parcel): User {
            return User(parcel)
        }

        override fun newArray(size: Int): Array<User?> {
            return arrayOfNulls(size)
        }
    }
}
