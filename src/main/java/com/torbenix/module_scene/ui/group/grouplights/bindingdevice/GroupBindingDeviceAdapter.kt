/*
 * Renders a list of Room items, one row each, showing the room's name and id. The row whose
 * position equals selectedPos gets its name marked selected and drawn in white, and every other
 * row is drawn in black3. selectedPos is only read while binding, so a change shows once the
 * caller notifies the adapter.
 */
package com.torbenix.module_scene.ui.group.grouplights.bindingdevice

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_scene.R
import com.torbenix.service_home.db.entity.Room

import pers.dpal.common.base.rv.BaseRVAdapter

class GroupBindingDeviceAdapter : BaseRVAdapter<Room, GroupBindingDeviceAdapter.GroupBindingDeviceViewHolder>() {

    /**
     * Adapter position of the highlighted room; 0 highlights the first row by default, and a value
     * outside the list highlights nothing.
     */
    var selectedPos = 0

    class GroupBindingDeviceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupBindingDeviceViewHolder {
        val view =
            GroupBindingDeviceViewHolder(mLayoutInflater.inflate(R.layout.group_binding_device_home_item, parent, false))
        return view
    }

    override fun onBindViewHolder(holder: GroupBindingDeviceViewHolder, position: Int) {

        val item = getItem(position)
        holder.itemView.findViewById<TextView>(R.id.tv_room_name).text = item.name
        // The selected flag lets the layout's selector state style the name, while the text colour
        // below is set by hand for the same condition.
        holder.itemView.findViewById<TextView>(R.id.tv_room_name).isSelected = selectedPos == position
        holder.itemView.findViewById<TextView>(R.id.tv_room_id).text=item.id

        if (selectedPos == position) {
            holder.itemView.findViewById<TextView>(R.id.tv_room_name).setTextColor(ContextCompat.getColor(context, R.color.white))
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_room_name).setTextColor(ContextCompat.getColor(context, R.color.black3))
        }

    }
}
