/*
 * Binds each RoomDelegate to an item_room_manage_rv row: onCreateViewHolder inflates the row into
 * a RoomManageViewHolder, and onBindViewHolder fills in the room's name, icon and device count.
 */
package com.torbenix.module_home.ui.roommanage

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_home.R
import com.torbenix.module_home.bean.RoomDelegate

import pers.dpal.common.base.rv.BaseRVAdapter
import pers.dpal.common.util.ResUtil
import pers.dpal.common.util.imageloader.ImageLoader

class RoomManageRvAdapter : BaseRVAdapter<RoomDelegate, RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            mLayoutInflater.inflate(R.layout.item_room_manage_rv, parent, false)
        return RoomManageViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only RoomManageViewHolder rows are filled; any other holder is left as it is.
        if (holder is RoomManageViewHolder) {
            val data = getItem(position)
            data.room?.let {
                holder.itemView.findViewById<TextView>(R.id.tv_room_name).text = it.name
                // The drawable is found by a name built from imgUrl, so an imgUrl of "bed" looks
                // up "icon_bed".
                val imgId = ResUtil.getResourceID(context, "drawable", "icon_${it.imgUrl}")
                ImageLoader.loadImage(imgId, holder.itemView.findViewById<ImageView>(R.id.iv_room))
            }
            // Set outside the let so that a row with a null room shows a count of 0 rather than
            // the recycled row's old count.
            holder.itemView.findViewById<TextView>(R.id.tv_room_device_num).text =
                "${data.room?.deviceCount ?: 0}个设备"
        }
    }

    class RoomManageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


}
