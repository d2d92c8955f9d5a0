/*
 * Shows each wrapped device as a selectable row with its image, name, room name (when it has one)
 * and a check mark for the selected state. Every row uses the same layout and holder, whatever the
 * view type, and each bind looks its views up by id.
 */
package com.torbenix.module_device.ui.selectroomdevice

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_device.R
import com.torbenix.service_device.config.DeviceType
import com.torbenix.service_device.db.entity.Device

import pers.dpal.common.base.rv.BaseRVAdapter
import pers.dpal.common.entity.CheckWrapped
import pers.dpal.common.util.imageloader.ImageLoader

class SelectRoomDeviceRVAdapter(val type: DeviceType) :
    BaseRVAdapter<CheckWrapped<Device>, RecyclerView.ViewHolder>() {

    /**
     * Holds only the row view; the bind step finds child views each time.
     */
    class DeviceGatewayViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        /**
         * The view type is ignored, so every row inflates the same layout; passing false leaves
         * attaching the row to the RecyclerView.
         */
        return DeviceGatewayViewHolder(
            mLayoutInflater.inflate(
                R.layout.item_select_room_device_rv,
                parent, false
            )
        )
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val checkWrapped = getItem(position)
        // The wrapper pairs the device with its selection flag, which is read below for the check
        // mark.
        val item = checkWrapped.o
        val ivImg: ImageView = holder.itemView.findViewById(R.id.iv_device)
        ImageLoader.loadImage(
            item.imgUrl ?: "", ivImg
        )
        val tvName: TextView = holder.itemView.findViewById(R.id.tv_device_name)
        tvName.text = item.name
        // Both branches set visibility because holders are recycled and would otherwise keep the
        // previous row's state; INVISIBLE keeps the row's space, so rows with and without a room
        // line up.
        if (item.roomName.isNullOrEmpty()) {
            holder.itemView.findViewById<TextView>(R.id.tv_device_roomname).visibility =
                View.INVISIBLE
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_device_roomname).visibility =
                View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_device_roomname).text = item.roomName
        }
        // The same recycling rule applies: an unchecked row must hide a check mark left by an
        // earlier bind.
        holder.itemView.findViewById<ImageView>(R.id.iv_check).visibility =
            if (checkWrapped.isCheck) View.VISIBLE else View.INVISIBLE

    }

}
