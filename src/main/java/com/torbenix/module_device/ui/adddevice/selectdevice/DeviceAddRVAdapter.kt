/*
 * Shows each DeviceAdd as a grid cell with its name and image, inflated from
 * item_select_device_rv. DeviceSeriesRVAdapter creates one of these for each series row and
 * refills it on every bind.
 */
package com.torbenix.module_device.ui.adddevice.selectdevice

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_device.R
import com.torbenix.module_device.entity.DeviceAdd

import pers.dpal.common.base.rv.BaseRVAdapter
import pers.dpal.common.util.imageloader.ImageLoader

class DeviceAddRVAdapter : BaseRVAdapter<DeviceAdd, DeviceAddRVAdapter.DeviceTypeViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceTypeViewHolder {
        return DeviceTypeViewHolder(mLayoutInflater.inflate(R.layout.item_select_device_rv, parent, false))
    }

    override fun onBindViewHolder(holder: DeviceTypeViewHolder, position: Int) {
        val item = getItem(position)
        // The holder keeps no references to its views, so both views are looked up again on every
        // bind.
        holder.itemView.findViewById<TextView>(R.id.tv_device_name).text = item.deviceName
        // A null image URL becomes an empty string before it is passed to ImageLoader.
        ImageLoader.loadImage(item.deviceImgUrl ?: "", holder.itemView.findViewById<ImageView>(R.id.iv_device))
    }

    class DeviceTypeViewHolder(view: View): RecyclerView.ViewHolder(view)
}
