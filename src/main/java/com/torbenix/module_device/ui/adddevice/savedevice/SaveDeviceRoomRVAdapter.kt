/*
 * Shows the list of rooms with each room's name, and marks the room whose position equals
 * `selected` through the check icon's selected state. Rows are inflated once and bound again for
 * each position, and `selected` is read only while a row is bound.
 */
package com.torbenix.module_device.ui.adddevice.savedevice

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_device.R
import com.torbenix.service_home.db.entity.Room

import pers.dpal.common.base.rv.BaseRVAdapter

class SaveDeviceRoomRVAdapter : BaseRVAdapter<Room, SaveDeviceRoomRVAdapter.SaveDeviceRoomViewHolder>() {

    /**
     * Adapter position of the chosen room, starting at 0 so the first room shows as checked; for
     * example, with `selected = 2` only the third row's icon is selected.
     */
    var selected = 0

    class SaveDeviceRoomViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SaveDeviceRoomViewHolder {
        val view = mLayoutInflater.inflate(R.layout.item_save_device_room_rv, parent, false)
        return SaveDeviceRoomViewHolder(view)
    }

    override fun onBindViewHolder(holder: SaveDeviceRoomViewHolder, position: Int) {
        val bean = getItem(position)
        with(holder) {
            itemView.findViewById<TextView>(R.id.tv_room_name).apply {
                text = bean.name
            }
            itemView.findViewById<ImageView>(R.id.iv_check).apply {
                // Compares positions, not room ids, so a change to the order of the list moves the
                // check to a different room.
                isSelected = selected == position
            }
        }
    }

}
