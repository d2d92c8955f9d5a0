/*
 * Lists Device entries in a RecyclerView, one inflated row per item showing only its name; the
 * activity fills the list and reads items back by position on click.
 */
package com.torbenix.module_device.ui.adddevice.addir.selectirhost

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_device.R
import com.torbenix.service_device.db.entity.Device

import kotlinx.android.synthetic.main.item_select_ir_host_rv.view.*

import pers.dpal.common.base.rv.BaseRVAdapter

class SelectIrHostRVAdapter :
    BaseRVAdapter<Device, SelectIrHostRVAdapter.SelectIrHostViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectIrHostViewHolder {
        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // attaches rows itself.
        val view = mLayoutInflater.inflate(
            R.layout.item_select_ir_host_rv,
            parent,
            false
        )
        return SelectIrHostViewHolder(view)
    }

    override fun onBindViewHolder(holder: SelectIrHostViewHolder, position: Int) {
        val device = getItem(position)
        // Only the name is bound; other Device fields stay unused.
        holder.itemView.tv_name.text = device.name
    }

    class SelectIrHostViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
