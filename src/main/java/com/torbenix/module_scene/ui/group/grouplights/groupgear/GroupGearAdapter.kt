/*
 * Shows GroupGearEntity items as rows that display each item's postion text, and colours one row
 * as selected. The owning screen sets selectPosition and then calls notifyDataSetChanged.
 * onBindViewHolder then compares that value with each adapter position and paints the row's value
 * and gear text views with either the selected or the unselected colour.
 */
package com.torbenix.module_scene.ui.group.grouplights.groupgear

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_scene.R
import com.torbenix.module_scene.entity.GroupGearEntity

import pers.dpal.common.base.rv.BaseRVAdapter

class GroupGearAdapter : BaseRVAdapter<GroupGearEntity, RecyclerView.ViewHolder>() {
    /**
     * This is the adapter position of the highlighted row. It defaults to the first row and is not
     * checked against the item count.
     */
    var selectPosition = 0

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return GroupGearViewModel(
            LayoutInflater.from(context)
                .inflate(R.layout.fragment_group_gear_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        item?.let {
            holder.itemView.findViewById<TextView>(R.id.tv_gear_value).text = it.postion
            // Both branches set colours on every bind, because a recycled holder still carries the
            // colours of the row it showed last.
            if (selectPosition == position) {
                selectRvStyle(holder)
            } else {
                clearRvStyle(holder)
            }
        }
    }

    fun clearRvStyle(holder: RecyclerView.ViewHolder) {
        holder.itemView.findViewById<TextView>(R.id.tv_gear_value)
            .setTextColor(Color.parseColor("#B9CDE4"))
        holder.itemView.findViewById<TextView>(R.id.tv_gear_text)
            .setTextColor(Color.parseColor("#B9CDE4"))
    }

    fun selectRvStyle(holder: RecyclerView.ViewHolder) {
        holder.itemView.findViewById<TextView>(R.id.tv_gear_value)
            .setTextColor(Color.parseColor("#2D58C9"))
        holder.itemView.findViewById<TextView>(R.id.tv_gear_text)
            .setTextColor(Color.parseColor("#2D58C9"))
    }

    /**
     * The holder caches no views, so every bind and style call looks up the text views with
     * findViewById.
     */
    class GroupGearViewModel(itemView: View) : RecyclerView.ViewHolder(itemView)
}
