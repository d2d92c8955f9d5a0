/*
 * Shows the rooms as a selectable list, inflating one group_binding_device_home_item row per Room
 * and filling in its name and id. The row at selectedPos gets the selected state and white name
 * text, and every other row gets black3 text. Only onBindViewHolder reads selectedPos, so a caller
 * that changes it must also have the old and new rows rebound for the highlight to move.
 */
package com.torbenix.module_scene.ui.addsceneexecute.newselectdevice.select

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_scene.R
import com.torbenix.service_home.db.entity.Room

import kotlinx.android.synthetic.main.group_binding_device_home_item.view.*

import pers.dpal.common.base.rv.BaseRVAdapter

class NewSelectExecuteTypeAdapter :
    BaseRVAdapter<Room, NewSelectExecuteTypeAdapter.NewSelectExecuteTypeViewHolder>() {

    class NewSelectExecuteTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    // 默认选中位置
    var selectedPos: Int = 0

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): NewSelectExecuteTypeViewHolder {
        return NewSelectExecuteTypeViewHolder(
            mLayoutInflater.inflate(
                R.layout.group_binding_device_home_item,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: NewSelectExecuteTypeViewHolder, position: Int) {
        val item = getItem(position)
        holder.itemView.tv_room_name.text = item.name
        holder.itemView.tv_room_name.isSelected = selectedPos == position
        holder.itemView.tv_room_id.text = item.id

        if (selectedPos == position) {
            holder.itemView.findViewById<TextView>(R.id.tv_room_name)
                .setTextColor(ContextCompat.getColor(context, R.color.white))
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_room_name)
                .setTextColor(ContextCompat.getColor(context, R.color.black3))
        }
    }
}
