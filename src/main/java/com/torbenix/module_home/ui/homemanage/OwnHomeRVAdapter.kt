/*
 * Shows each Home as a RecyclerView row, inflating item_own_home_rv and filling in the name, room
 * count and device count on bind.
 */
package com.torbenix.module_home.ui.homemanage

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_home.R
import com.torbenix.service_home.db.entity.Home

import okhttp3.internal.format

import pers.dpal.common.base.rv.BaseRVAdapter

/**
 * 自己创建的家适配器
 *
 */
class OwnHomeRVAdapter : BaseRVAdapter<Home, OwnHomeRVAdapter.OwnHomeViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OwnHomeViewHolder {
        val view = mLayoutInflater.inflate(R.layout.item_own_home_rv, parent, false)
        return OwnHomeViewHolder(view)
    }

    override fun onBindViewHolder(holder: OwnHomeViewHolder, position: Int) {
        // No views are cached in the holder, so each bind looks up all three views with
        // findViewById.
        val item = getItem(position)
        holder.itemView.findViewById<TextView>(R.id.tv_home_name).text = item.name
        // The counts are placed into the string resources through okhttp's internal format helper,
        // so each resource needs a placeholder that matches the count's type. For example, a
        // roomCount of 3 fills the placeholder with 3.
        holder.itemView.findViewById<TextView>(R.id.tv_room_count).text =
            format(context.getString(R.string.change_home_room_count), item.roomCount)
        holder.itemView.findViewById<TextView>(R.id.tv_device_count).text =
            format(context.getString(R.string.change_home_device_count), item.deviceCount)
    }

    class OwnHomeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
