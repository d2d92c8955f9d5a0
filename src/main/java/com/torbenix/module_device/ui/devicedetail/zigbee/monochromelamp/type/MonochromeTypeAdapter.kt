/*
 * Shows the name of each DeviceTypeBean in a row of the monochrome_type_item layout, with no
 * selection styling or click handling.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.monochromelamp.type

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_device.R
import com.torbenix.module_device.entity.DeviceTypeBean

import pers.dpal.common.base.rv.BaseRVAdapter

class MonochromeTypeAdapter : BaseRVAdapter<DeviceTypeBean,RecyclerView.ViewHolder>() {
    class MonochromeTypeViewHolder(itemView: View):RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.monochrome_type_item,parent,false)
        return MonochromeTypeViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // Each bind replaces the text, so a recycled row never keeps an earlier item's name.
        holder.itemView.findViewById<TextView>(R.id.tv_text).text = item.name
    }
}
