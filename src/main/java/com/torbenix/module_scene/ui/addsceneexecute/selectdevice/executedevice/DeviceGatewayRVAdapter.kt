/*
 * Binds one grid cell for each DeviceGateway entry, reading its gateway, device or group field
 * according to the DeviceType fixed at construction. The same type picks the row layout in
 * onCreateViewHolder and the branch in onBindViewHolder, so each adapter instance shows only one
 * kind of entry. SelectExecuteDeviceFragment flips isCheck on an item and calls notifyItemChanged,
 * and the rebind then redraws the check mark.
 */
package com.torbenix.module_scene.ui.addsceneexecute.selectdevice.executedevice

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_scene.R
import com.torbenix.module_scene.entity.DeviceGateway
import com.torbenix.service_device.config.DeviceType
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.Gateway
import com.torbenix.service_scene.db.entity.Group

import pers.dpal.common.base.rv.BaseRVAdapter
import pers.dpal.common.util.imageloader.ImageLoader

/**
 * type never changes after construction, so every row of one adapter uses the same layout and the
 * same binding branch.
 */
class DeviceGatewayRVAdapter(val type: DeviceType) :
    BaseRVAdapter<DeviceGateway, RecyclerView.ViewHolder>() {

    /**
     * GROUP rows get their own layout. Every other type shares item_select_execute_device_rv, so
     * that layout must hold every id the GATEWAY, ZIGBEE and IR branches look up.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (type == DeviceType.GROUP) {
            DeviceGatewayViewHolder(
                mLayoutInflater.inflate(
                    R.layout.item_select_execute_device_rv_group,
                    parent,
                    false
                )
            )
        } else {
            DeviceGatewayViewHolder(
                mLayoutInflater.inflate(R.layout.item_select_execute_device_rv, parent, false)
            )
        }
    }

    /**
     * Views are found by id on each bind instead of being cached in the holder. DeviceType values
     * outside the four branches bind nothing.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        if (type == DeviceType.GATEWAY) {
            // Rows whose gateway is null keep whatever views the recycled holder last showed; a
            // null imgUrl becomes an empty string.
            item.gateway?.let { gateway: Gateway ->
                ImageLoader.loadImage(gateway.imgUrl ?: "", holder.itemView.findViewById<ImageView>(R.id.iv_device))
                holder.itemView.findViewById<TextView>(R.id.tv_device_name).text = gateway.name
            }
        } else if (type == DeviceType.ZIGBEE) {
            // A null imgUrl becomes an empty string rather than failing, as in the gateway
            // branch.
            item.device?.let { device: Device ->
                ImageLoader.loadImage(device.imgUrl ?: "", holder.itemView.findViewById<ImageView>(R.id.iv_device))
                holder.itemView.findViewById<TextView>(R.id.tv_device_name).text = device.name
                holder.itemView.findViewById<TextView>(R.id.tv_device_roomname).text = device.roomName
            }
            // This runs outside the let, so the check mark follows isCheck even when device is
            // null. INVISIBLE keeps the icon's space in the layout.
            holder.itemView.findViewById<ImageView>(R.id.iv_check).visibility =
                if (item.isCheck) View.VISIBLE else View.INVISIBLE
        } else if (type == DeviceType.GROUP) {
            item.group?.let { group: Group ->
                holder.itemView.findViewById<TextView>(R.id.tv_device_name).text = group.name
                // Only "light", "curtain" and "rgbw" set an icon and a type label. Any other group
                // type leaves those two views as the recycled holder last showed them.
                if (group.type == "light") {
                    ImageLoader.loadImage(R.drawable.group_01, holder.itemView.findViewById<ImageView>(R.id.iv_device))
                    holder.itemView.findViewById<TextView>(R.id.tv_device_type).text = "灯光类"
                } else if (group.type == "curtain") {
                    ImageLoader.loadImage(R.drawable.curtains_01, holder.itemView.findViewById<ImageView>(R.id.iv_device))
                    holder.itemView.findViewById<TextView>(R.id.tv_device_type).text = "窗帘类"
                } else if (group.type == "rgbw") {
                    ImageLoader.loadImage(R.drawable.group_03, holder.itemView.findViewById<ImageView>(R.id.iv_device))
                    holder.itemView.findViewById<TextView>(R.id.tv_device_type).text = "RGBW类"
                }
            }
        } else if (type == DeviceType.IR) {
            item.device?.let { device: Device ->
                ImageLoader.loadImage(device.imgUrl ?: "", holder.itemView.findViewById<ImageView>(R.id.iv_device))
                holder.itemView.findViewById<TextView>(R.id.tv_device_name).text = device.name
            }
            holder.itemView.findViewById<ImageView>(R.id.iv_check).visibility =
                if (item.isCheck) View.VISIBLE else View.INVISIBLE
        }
    }


    /**
     * Holds only the root view, and onBindViewHolder looks up the children itself.
     */
    class DeviceGatewayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
