/*
 * Binds TypeBean items to rows inflated from lamp_install_item, writing each item's name into that
 * row's tv_text view.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.lamp.color.type

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_device.R

import pers.dpal.common.base.rv.BaseRVAdapter

class TypeAdapter : BaseRVAdapter<TypeBean, RecyclerView.ViewHolder>() {
    class TypeViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.lamp_install_item, parent, false)

        return TypeViewHolder(itemView)
    }

    /**
     * The TextView is looked up again on every bind, because TypeViewHolder stores no view
     * references.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        holder.itemView.findViewById<TextView>(R.id.tv_text).text = item.name
    }
}
