/*
 * Binds a plain, unpaged list of Device records into rows with the same layout and fields as the
 * paged device adapter, but without a diff comparator and without a null-item check.
 */
package com.torbenix.module_device.ui.devicelist

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_device.R
import com.torbenix.service_device.db.entity.Device

import pers.dpal.common.base.rv.BaseRVAdapter
import pers.dpal.common.util.imageloader.ImageLoader

class DeviceListRVAdapter1 :
    BaseRVAdapter<Device, DeviceListRVAdapter1.DeviceViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
        val itemView = mLayoutInflater.inflate(R.layout.item_device_list_rv, parent, false)
        return DeviceViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
        // The item is used without a null check, so getItem must return a record for every bound
        // position.
        val item = getItem(position)
        // A null name is shown as empty text, which clears any name left over from a recycled row.
        holder.itemView.findViewById<TextView>(R.id.tv_device_name).text = item.name ?: ""
        if (item.roomName.isNullOrEmpty())
            holder.itemView.findViewById<TextView>(R.id.tv_device_room).visibility = View.INVISIBLE
        else{
            holder.itemView.findViewById<TextView>(R.id.tv_device_room).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_device_room).text = item.roomName
        }
        // A missing image URL is passed as an empty string rather than null.
        ImageLoader.loadImage(item.imgUrl ?:  "", holder.itemView.findViewById(R.id.iv_device))
    }




    class DeviceViewHolder(view: View) : RecyclerView.ViewHolder(view)


}
