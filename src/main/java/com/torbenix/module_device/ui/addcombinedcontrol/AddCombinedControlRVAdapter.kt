/*
 * Shows each candidate Device, wrapped with a check flag, as a grid tile with its image, room
 * name, device name and a check mark. The activity sets isCheck and selectedPosition; this adapter
 * only draws them.
 */
package com.torbenix.module_device.ui.addcombinedcontrol

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_device.R
import com.torbenix.service_device.db.entity.Device

import pers.dpal.common.base.rv.BaseRVAdapter
import pers.dpal.common.entity.CheckWrapped
import pers.dpal.common.util.imageloader.ImageLoader

class AddCombinedControlRVAdapter :
    BaseRVAdapter<CheckWrapped<Device>, AddCombinedControlRVAdapter.AddCombinedControlViewHolder>() {

    /**
     * The position of the checked tile, or -1 for none; nothing in this adapter resets it.
     */
    var selectedPosition = -1

    class AddCombinedControlViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): AddCombinedControlViewHolder {
        val view: View =
            mLayoutInflater.inflate(R.layout.item_add_combined_control_rv, parent, false)
        return AddCombinedControlViewHolder(
            view
        )
    }

    override fun onBindViewHolder(holder: AddCombinedControlViewHolder, position: Int) {
        val item: CheckWrapped<Device> = getItem(position)
        val device: Device = item.o
        ImageLoader.loadImage(
            device.imgUrl ?: "", holder.itemView.findViewById<ImageView>(R.id.iv_device)
        )
        if (device.roomName.isNullOrEmpty()) {
            // INVISIBLE rather than GONE keeps the room-name space, so tiles with and without a
            // room stay the same height.
            holder.itemView.findViewById<TextView>(R.id.tv_device_roomname).visibility = View.INVISIBLE
        }else{
            holder.itemView.findViewById<TextView>(R.id.tv_device_roomname).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_device_roomname).text = device.roomName
        }
        holder.itemView.findViewById<TextView>(R.id.tv_device_name).text = device.name

        val checkView = holder.itemView.findViewById<ImageView>(R.id.iv_check)
        // The check mark follows isCheck, which the activity toggles before calling
        // notifyItemChanged.
        if (item.isCheck) {
            checkView.visibility = View.VISIBLE
        } else {
            checkView.visibility = View.INVISIBLE
        }
    }
}
