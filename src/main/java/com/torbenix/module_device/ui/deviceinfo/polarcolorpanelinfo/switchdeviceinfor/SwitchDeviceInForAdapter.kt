/*
 * Renders the category titles for the activity's horizontal strip and highlights one of them;
 * callers change selectedPos and then notify the old and new positions so that only those rows
 * rebind.
 */
package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.switchdeviceinfor

import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.torbenix.module_device.R
import com.torbenix.service_home.db.entity.Room
import kotlinx.android.synthetic.main.switch_infor_device_item.view.*
import pers.dpal.common.base.rv.BaseRVAdapter

class SwitchDeviceInForAdapter() :
    BaseRVAdapter<Room, RecyclerView.ViewHolder>() {
    /**
     * Index of the highlighted row, 0 by default so the first title starts selected; it is not
     * range-checked here.
     */
    var selectedPos = 0
    class SwitchDeviceInForViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SwitchDeviceInForViewHolder(
            mLayoutInflater.inflate(
                R.layout.switch_infor_device_item,
                parent,
                false
            )
        )
    }

    /**
     * Both the selected state and the text colour come from comparing position with selectedPos,
     * so a row only changes its look when it is rebound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        holder.itemView.tv_room_name.text = item.name
        holder.itemView.tv_room_name.isSelected = (selectedPos == position)
        holder.itemView.tv_room_id.text = item.id
        if(selectedPos == position){
            holder.itemView.tv_room_name.setTextColor(ContextCompat.getColor(context,R.color.white))
        }else{
            holder.itemView.tv_room_name.setTextColor(ContextCompat.getColor(context,R.color.black3))
        }
    }

}
