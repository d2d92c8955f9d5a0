/*
 * Room entity for a combined_controls row that pairs a start device and switch number with an end
 * device and switch number. It is also Parcelable, so it can be passed between Android components.
 * The parcel constructor reads fields in exactly the order writeToParcel writes them, so a new
 * field must occupy the same slot in both.
 */
package com.torbenix.service_device.db.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.NonNull
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * id defaults to an empty string, so rows inserted without setting it replace one another.
 */
@Entity(tableName = "combined_controls")
class CombinedControl( //组合控制开关id
      @NonNull @PrimaryKey
      var id: String = "",
      var startDeviceId: String? =  null, //触发控制设备id
      var endDeviceId: String? =  null,   //被控制设备id
      var startDeviceName: String? = null, //触发控制设备name
      var endDeviceName: String? = null,   //被控制设备name
      var createTime: Long = 0,
      var modifyTime: Long = 0,
      var indexId: Int = 0, //触发控制设备开关num
      var startDeviceMac: String? = null, //触发控制设备mac
      var endDeviceMac: String? = null,   //被控制设备mac
      var startDeviceNum: String? = null, //触发控制设备开关num
      var endDeviceNum: String? = null,  //被控制设备开关num
      var odIndex: String = "",  //设备开关编号
      var gateWayId: String? = null
) : Parcelable{
      /**
       * id and odIndex are read with !!, so a parcel holding null in either slot throws;
       * writeToParcel writes both from non-null properties, so a round trip keeps them.
       */
      constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readLong(),
            parcel.readLong(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString()
      )

      override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(startDeviceId)
            parcel.writeString(endDeviceId)
            parcel.writeString(startDeviceName)
            parcel.writeString(endDeviceName)
            parcel.writeLong(createTime)
            parcel.writeLong(modifyTime)
            parcel.writeInt(indexId)
            parcel.writeString(startDeviceMac)
            parcel.writeString(endDeviceMac)
            parcel.writeString(startDeviceNum)
            parcel.writeString(endDeviceNum)
            parcel.writeString(odIndex)
            parcel.writeString(gateWayId)
      }

      override fun describeContents(): Int {
            return 0
      }

      /**
       * Android looks for a static CREATOR field; naming the companion CREATOR makes Kotlin emit
       * that field.
       */
      companion object CREATOR : Parcelable.Creator<CombinedControl> {
            override fun createFromParcel(parcel: Parcel): CombinedControl {
                  return CombinedControl(parcel)
            }

            override fun newArray(size: Int): Array<CombinedControl?> {
                  return arrayOfNulls(size)
            }
      }
}
