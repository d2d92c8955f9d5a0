/*
 * Binds a paged list of Device records into RecyclerView rows that show a name, a room and an
 * image. The companion comparator is passed to the base class so that list updates can be diffed.
 * Each view holder is inflated once and then refilled by onBindViewHolder on every bind.
 */
package com.torbenix.module_device.ui.devicelist

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_device.R
import com.torbenix.service_device.db.entity.Device

import pers.dpal.common.base.rv.BasePagingRVAdapter
import pers.dpal.common.util.imageloader.ImageLoader

class DeviceListRVAdapter :
    BasePagingRVAdapter<Device, DeviceListRVAdapter.DeviceViewHolder>(POST_COMPARATOR) {

    companion object {
        /**
         * Identity is the id alone, so an edited device keeps its row and is only rebound when
         * equals reports that the contents differ.
         */
        val POST_COMPARATOR = object : DiffUtil.ItemCallback<Device>() {
            override fun areContentsTheSame(oldItem: Device, newItem: Device): Boolean {
                return oldItem == newItem
            }

            override fun areItemsTheSame(oldItem: Device, newItem: Device): Boolean {
                return oldItem.id == newItem.id
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
        val itemView = mLayoutInflater.inflate(R.layout.item_device_list_rv, parent, false)
        return DeviceViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
        val item = getItem(position)
        // A null item leaves the row as it was last bound rather than clearing it.
        if (item != null) {
            holder.itemView.findViewById<TextView>(R.id.tv_device_name).text = item.name
            if (item.roomName.isNullOrEmpty())
                // INVISIBLE keeps the room label's space in the layout, so rows with and without a
                // room keep the same shape.
                holder.itemView.findViewById<TextView>(R.id.tv_device_room).visibility =
                    View.INVISIBLE
            else {
                holder.itemView.findViewById<TextView>(R.id.tv_device_room).visibility =
                    View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tv_device_room).text = item.roomName
            }
            // A missing image URL is passed as an empty string rather than null.
            ImageLoader.loadImage(
                item.imgUrl ?: "",
                holder.itemView.findViewById(R.id.iv_device)
            )
        }

    }


    class DeviceViewHolder(view: View) : RecyclerView.ViewHolder(view)


}
