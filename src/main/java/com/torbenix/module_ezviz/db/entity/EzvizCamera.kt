/*
 * Room row for one camera channel that can also pass between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the fields in the same order and with the
 * same types, so adding or reordering a property means changing both.
 */
package com.torbenix.module_ezviz.db.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "camera")
data class EzvizCamera(
    @PrimaryKey(autoGenerate = false)
    var deviceSerial: String, //设备序列号
    var accountId: String, //账号ID
    var channelNo: Int, //通道号(IPC设备则为1，NVR为实际通道号)
    var channelName: String, //通道名称
    var status: Int, //状态(0:离线 1:在线)
    var isShared: String,  //是否分享设备(0:不是分享的设备 1:是分享的设备)
    var picUrl: String?, //通道图片地址
    var captureTime: Long?, //图片抓拍时间 -> Long
    var isEncrypt: Int, //是否加密
    var videoLevel: Int, //视频清晰度
    var code: String?, // 校验码验证码
) : Parcelable  {
    /**
     * The non-null strings use !!, so a parcel holding null in one of those places throws here;
     * captureTime is read with readValue, so a null value survives.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(deviceSerial)
        parcel.writeString(accountId)
        parcel.writeInt(channelNo)
        parcel.writeString(channelName)
        parcel.writeInt(status)
        parcel.writeString(isShared)
        parcel.writeString(picUrl)
        // writeValue tags the value with its type, so a null captureTime survives the round trip,
        // which writeLong cannot do.
        parcel.writeValue(captureTime)
        parcel.writeInt(isEncrypt)
        parcel.writeInt(videoLevel)
        parcel.writeString(code)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so the platform finds the static CREATOR field that
     * Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<EzvizCamera> {
        override fun createFromParcel(parcel: Parcel): EzvizCamera {
            return EzvizCamera(parcel)
        }

        override fun newArray(size: Int): Array<EzvizCamera?> {
            return arrayOfNulls(size)
        }
    }


}
