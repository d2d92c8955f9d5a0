/*
 * Shows a list of devices by name and highlights the one whose id matches selectedDeviceId in the
 * app colour. All other rows use the black3 colour.
 */
package com.torbenix.module_device.popup.selectdevicelog

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.torbenix.module_device.R
import com.torbenix.service_device.db.entity.Device
import pers.dpal.common.base.rv.BaseRVAdapter

class SelectDeviceLogAdapter :BaseRVAdapter<Device, SelectDeviceLogAdapter.SelectDeviceLogViewHolder>(){
    /**
     * Compared with Device.id on every bind. Setting it does not redraw rows, so the caller must
     * notify the adapter afterwards.
     */
    var selectedDeviceId:String = ""

    class SelectDeviceLogViewHolder(itemView:View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectDeviceLogViewHolder {
        /**
         * attachToRoot is false because RecyclerView adds the row view to the parent itself.
         */
        return SelectDeviceLogViewHolder(mLayoutInflater.inflate(R.layout.item_pop_select_device_log,parent,false))
    }

    override fun onBindViewHolder(holder: SelectDeviceLogViewHolder, position: Int) {
        val item = getItem(position)
        holder.itemView.findViewById<TextView>(R.id.tv_name).text = item.name
        // The colour is set on every bind, both selected and not, so recycled views do not keep
        // the highlight from an earlier device.
        holder.itemView.findViewById<TextView>(R.id.tv_name).setTextColor(if (item.id == selectedDeviceId) ResourcesCompat.getColor(context.resources, R.color.app_color, null) else ResourcesCompat.getColor(context.resources, R.color.black3, null))
    }

}
