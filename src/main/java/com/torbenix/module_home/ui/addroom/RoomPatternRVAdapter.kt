/*
 * Binds each room-template string to a tile. The tile's icon is looked up by drawable name, and
 * its label comes from a fixed name array read at the same position.
 */
package com.torbenix.module_home.ui.addroom

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_home.R

import kotlinx.android.synthetic.main.item_room_pattern.view.*

import pers.dpal.common.base.rv.BaseRVAdapter
import pers.dpal.common.util.ResUtil
import pers.dpal.common.util.imageloader.ImageLoader

class RoomPatternRVAdapter : BaseRVAdapter<String, RoomPatternRVAdapter.SelectIconViewHolder>() {

    /**
     * Twenty-one labels, one for each item the fragment adds (twenty icons plus the add tile). A
     * longer item list would read past the end of this array.
     */
    val roomNames = arrayOf("卧室", "休闲室", "花园", "厨房", "客厅", "卫生间", "书房",
    "浴室","办公室","阁楼","地下室","儿童房","浴室","衣帽间","活动室","媒体房",
    "工作室","后院","阳台","餐厅","自定义")

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectIconViewHolder {
        val view = mLayoutInflater.inflate(R.layout.item_room_pattern, parent, false)
        return SelectIconViewHolder(view)
    }

    override fun onBindViewHolder(holder: SelectIconViewHolder, position: Int) {
        // Adds a prefix to the item, so "room_03" loads the drawable named "icon_room_03" and
        // "add_grey" loads "icon_add_grey".
        val icon = "icon_${getItem(position)}"
        val iconId = ResUtil.getResourceID(this.context,"drawable", icon)
        ImageLoader.loadImage(iconId, holder.itemView.iv_room_icon)

        holder.itemView.tv_room_name.text = roomNames[position]

        // Only the final position, the add entry, gets the stroked background.
        if (position == itemCount-1) {
            holder.itemView.iv_room_icon.setBackgroundResource(R.drawable.bg_rect_stroke_9a9a9a)
        }
    }

    class SelectIconViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
