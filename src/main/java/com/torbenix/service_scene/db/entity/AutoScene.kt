/*
 * Defines an automation scene that Room stores in the auto_scene table, keyed by id and indexed on
 * home_id, and that can also be passed between Android components as a Parcelable. The parcel
 * constructor reads fields back in the same order writeToParcel writes them. CREATOR hands that
 * constructor to the Android framework.
 */
package com.torbenix.service_scene.db.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index

@Entity(
    tableName = "auto_scene", primaryKeys = ["id"],
    indices = [Index(value = ["home_id"], name = "home_id")]
)
/**
 * Only id has no default, so a row can be built from its key alone and the other columns filled in
 * later.
 */
data class AutoScene(
    val id: String,

    @ColumnInfo(name = "home_id")
    var homeId: String? = null,

    @ColumnInfo(name = "gateway_mac")
    var gatewayMac: String? = null,

    @ColumnInfo(name = "name")
    var name: String? = null,

    @ColumnInfo(name = "img_url")
    var imgUrl: String? = null,

    //场景编号
    @ColumnInfo(name = "code")
    var code: Int = 0,

    //触发为定时时的时间
    @ColumnInfo(name = "fixed_time")
    var fixedTime: String? = null,

    // 触发设备状态
    @ColumnInfo(name = "trigger_device_state")
    var triggerDeviceState: String = "",

    // 执行设备状态
    @ColumnInfo(name = "execute_device_state")
    var executeDeviceState: String = "",

    //创建时间
    @ColumnInfo(name = "create_time")
    var createTime: Long? = null,

    //修改时间
    @ColumnInfo(name = "modify_time")
    var modifyTime: Long? = null,

    @ColumnInfo(name = "defend_status")
    // 布防状态
    var defendStatus: String = "03",

    @ColumnInfo(name = "trigger_time")
    // 触发时间
    var triggerTime: String = "0018",

    @ColumnInfo(name = "trigger_type")
    // 触发方式
    var triggerType: Int? = null,

    @ColumnInfo(name = "automate_type")
    // 自动化类型
    var automateType: Int? = null
) : Parcelable {

    /**
     * Null strings read back for id and the two device-state fields become empty strings, which
     * matches their non-null types. The nullable Long and Int fields go through readValue, so a
     * null written by writeValue comes back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readString() ?: "01",
        parcel.readString() ?: "0018",
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int
    ) {
    }

    /**
     * This write order must match the constructor's read order one field at a time: adding or
     * moving a write without the matching read shifts every later value. writeValue is used for
     * the nullable numbers because writeInt and writeLong cannot carry null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(homeId)
        parcel.writeString(gatewayMac)
        parcel.writeString(name)
        parcel.writeString(imgUrl)
        parcel.writeInt(code)
        parcel.writeString(fixedTime)
        parcel.writeString(triggerDeviceState)
        parcel.writeString(executeDeviceState)
        parcel.writeValue(createTime)
        parcel.writeValue(modifyTime)
        parcel.writeString(defendStatus)
        parcel.writeString(triggerTime)
        parcel.writeValue(triggerType)
        parcel.writeValue(automateType)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that the Android
     * framework looks up when it unparcels.
     */
    companion object CREATOR : Parcelable.Creator<AutoScene> {
        override fun createFromParcel(parcel: Parcel): AutoScene {
            return AutoScene(parcel)
        }

        /**
         * arrayOfNulls returns size empty slots for the framework to fill.
         */
        override fun newArray(size: Int): Array<AutoScene?> {
            return arrayOfNulls(size)
        }
    }
}
