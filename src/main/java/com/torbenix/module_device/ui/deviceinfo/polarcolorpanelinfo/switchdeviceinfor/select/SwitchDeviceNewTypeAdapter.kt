/*
 * Renders the room tabs and highlights the one at selectedPos with the selected state and white
 * text; every other tab gets black3 text.
 */
package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.switchdeviceinfor.select

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_device.R
import com.torbenix.service_home.db.entity.Room

import pers.dpal.common.base.rv.BaseRVAdapter

class SwitchDeviceNewTypeAdapter : BaseRVAdapter<Room, RecyclerView.ViewHolder>(){
    class SwitchDeviceNewTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    /**
     * Callers change selectedPos and then notify both the old and the new positions, because a
     * tab's look only updates when it is rebound.
     */
    var selectedPos = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        SwitchDeviceNewTypeViewHolder(mLayoutInflater.inflate(R.layout.switch_infor_device_item,parent,false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val de = getItem(position)
        holder.itemView.findViewById<TextView>(R.id.tv_room_name).text = de.name
        // isSelected and the text color are set on every bind, in both directions, because
        // recycled views keep the previous row's state.
        holder.itemView.findViewById<TextView>(R.id.tv_room_name).isSelected = selectedPos == position
        holder.itemView.findViewById<TextView>(R.id.tv_room_id).text = de.id
        if (selectedPos == position) {
            holder.itemView.findViewById<TextView>(R.id.tv_room_name).setTextColor(ContextCompat.getColor(context, R.color.white))
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_room_name).setTextColor(ContextCompat.getColor(context, R.color.black3))
        }
    }
}
