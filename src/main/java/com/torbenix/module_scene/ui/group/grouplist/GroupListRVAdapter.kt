/*
 * Binds Group entities into item_smart_group_list rows. Each row shows a 1-based position, the
 * group name, and a type label and background chosen from group.type. BaseRVAdapter supplies the
 * items, getItem and the layout inflater.
 */
package com.torbenix.module_scene.ui.group.grouplist

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_scene.R
import com.torbenix.service_scene.db.entity.Group

import pers.dpal.common.base.rv.BaseRVAdapter

class GroupListRVAdapter: BaseRVAdapter<Group, GroupListRVAdapter.GroupListViewHolder>() {

    class GroupListViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupListViewHolder {
        return GroupListViewHolder(mLayoutInflater.inflate(R.layout.item_smart_group_list, parent, false))
    }

    override fun onBindViewHolder(holder: GroupListViewHolder, position: Int) {
        val group = getItem(position)

        // The number shown is the adapter position plus one, so the first row reads 1 and the
        // tenth reads 10. It follows the list order, not any field of the group.
        holder.itemView.findViewById<TextView>(R.id.tv_position).text = (position + 1).toString()
        holder.itemView.findViewById<TextView>(R.id.group_name).text = group.name
        // Only the exact strings light, curtain and rgbw match, and case matters. Any other type
        // sets neither the type label nor the background during this bind.
        if (group.type == "light") {
            holder.itemView.findViewById<TextView>(R.id.group_type).text = "灯光类"
            holder.itemView.findViewById<LinearLayout>(R.id.tv_bg).setBackgroundResource(R.drawable.icon_scene_background)
        } else if (group.type == "curtain") {
            holder.itemView.findViewById<TextView>(R.id.group_type).text = "窗帘类"
            holder.itemView.findViewById<LinearLayout>(R.id.tv_bg).setBackgroundResource(R.drawable.icon_curtains_01)
        } else if (group.type == "rgbw") {
            holder.itemView.findViewById<TextView>(R.id.group_type).text = "RGBW类"
            holder.itemView.findViewById<LinearLayout>(R.id.tv_bg).setBackgroundResource(R.drawable.icon_rgbw_01)
        }
    }
}
