/*
 * Binds room names into a title list and highlights the row at selectedPos. That row gets the
 * selected flag and white text, and every other row gets black3 text.
 */
package com.torbenix.module_device.ui.roomdevicelist

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.torbenix.module_device.R
import com.torbenix.service_home.db.entity.Room
import pers.dpal.common.base.rv.BaseRVAdapter

class RoomTitleRVAdapter : BaseRVAdapter<Room, RoomTitleRVAdapter.RoomTitleViewHolder>() {

    class RoomTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * This holds the index of the highlighted row and defaults to the first row. Assigning a value
     * does not refresh anything, so only rows bound afterwards are compared against the new value.
     */
    var selectedPos: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoomTitleViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return RoomTitleViewHolder(
            mLayoutInflater.inflate(
                R.layout.item_room_device_title_rv,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: RoomTitleViewHolder, position: Int) {

        val item = getItem(position)

        holder.itemView.findViewById<TextView>(R.id.tv_room_name).text = item.name
        // The selected flag and the text colour are both reset on every bind. Without this, a
        // recycled holder would keep the previous row's styling.
        holder.itemView.findViewById<TextView>(R.id.tv_room_name).isSelected =
            selectedPos == position

        if (selectedPos==position) {
            holder.itemView.findViewById<TextView>(R.id.tv_room_name)
                .setTextColor(ContextCompat.getColor(context,R.color.white))
        }else{
            holder.itemView.findViewById<TextView>(R.id.tv_room_name)
                .setTextColor(ContextCompat.getColor(context,R.color.black3))
        }
    }
}
