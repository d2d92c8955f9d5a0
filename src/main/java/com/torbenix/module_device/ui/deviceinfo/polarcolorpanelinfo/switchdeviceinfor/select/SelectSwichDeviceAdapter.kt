/*
 * Lists devices or groups to pick from, with the layout and the binding chosen by the DeviceType
 * passed in. onCreateViewHolder inflates the group layout only for GROUP and the curtains layout
 * for every other type. onBindViewHolder fills device fields for LIGHTING and CURTAINS and group
 * fields for anything else. In every branch, a row's check mark follows the item's isCheck flag.
 */
package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.switchdeviceinfor.select

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_device.R
import com.torbenix.module_scene.entity.DeviceGateway
import com.torbenix.service_device.config.DeviceType

import pers.dpal.common.base.rv.BaseRVAdapter
import pers.dpal.common.util.imageloader.ImageLoader

class SelectSwichDeviceAdapter(val type:DeviceType) : BaseRVAdapter<DeviceGateway, RecyclerView.ViewHolder>() {
    class SelectSwichDeviceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    var selectedPosition = -1

    /**
     * LIGHTING and CURTAINS both get curtains_switch_item, so that layout must hold every id the
     * device branches look up: iv_device, tv_device_name, tv_device_roomname and iv_check.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (type == DeviceType.GROUP){
            return SelectSwichDeviceViewHolder(mLayoutInflater.inflate(R.layout.group_switch_item, parent, false))
        }else{
            return SelectSwichDeviceViewHolder(mLayoutInflater.inflate(R.layout.curtains_switch_item, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        if (type == DeviceType.LIGHTING){
            // A null item or a null device binds nothing and leaves the recycled row as it was.
            // imgUrl falls back to an empty string, so loadImage always receives a non-null value.
            item?.device?.run {
                ImageLoader.loadImage(
                    imgUrl ?: "", holder.itemView.findViewById(R.id.iv_device))
                holder.itemView.findViewById<TextView>(R.id.tv_device_name).text = name
                holder.itemView.findViewById<TextView>(R.id.tv_device_roomname).text = roomName
                holder.itemView.findViewById<ImageView>(R.id.iv_check).visibility = if (item.isCheck) View.VISIBLE else View.INVISIBLE
            }
        }else if(type == DeviceType.CURTAINS){
            item?.device?.run {
                ImageLoader.loadImage(
                    imgUrl ?: "", holder.itemView.findViewById(R.id.iv_device))
                holder.itemView.findViewById<TextView>(R.id.tv_device_name).text = name
                holder.itemView.findViewById<TextView>(R.id.tv_device_roomname).text = roomName
                holder.itemView.findViewById<ImageView>(R.id.iv_check).visibility = if (item.isCheck) View.VISIBLE else View.INVISIBLE
            }
        }else{
            // Inside run, the group is the innermost implicit receiver, so name and the type being
            // matched are looked up on it before the adapter's own members. The strings "light",
            // "curtain" and "rgbw" each set a bundled icon and a category label. Any other value
            // leaves the image and label as the recycled row had them, though the name and check
            // mark are still set.
            item?.group?.run {
                holder.itemView.findViewById<TextView>(R.id.tv_device_name).text = name
                when (type) {
                    "light" -> {
                        ImageLoader.loadImage(
                            R.drawable.group_01, holder.itemView.findViewById(R.id.iv_device))
                        holder.itemView.findViewById<TextView>(R.id.tv_device_type).text = "灯光类"
                    }
                    "curtain" -> {
                        ImageLoader.loadImage(
                            R.drawable.curtains_01, holder.itemView.findViewById(R.id.iv_device))
                        holder.itemView.findViewById<TextView>(R.id.tv_device_type).text = "窗帘类"
                    }
                    "rgbw" -> {
                        ImageLoader.loadImage(
                            R.drawable.group_03, holder.itemView.findViewById(R.id.iv_device))
                        holder.itemView.findViewById<TextView>(R.id.tv_device_type).text = "RGBW类"
                    }
                }
                holder.itemView.findViewById<ImageView>(R.id.iv_check).visibility = if (item.isCheck) View.VISIBLE else View.INVISIBLE
            }
        }
    }
}
