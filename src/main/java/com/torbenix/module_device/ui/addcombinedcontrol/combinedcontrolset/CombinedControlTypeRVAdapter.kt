/*
 * Shows a list of check-wrapped combined control types, one row per type with its name. The row
 * view's selected state mirrors each item's isCheck flag, and getSelected reads the same flag back
 * to find the chosen type.
 */
package com.torbenix.module_device.ui.addcombinedcontrol.combinedcontrolset

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_device.R
import com.torbenix.module_device.entity.CombinedControlType

import pers.dpal.common.base.rv.BaseRVAdapter
import pers.dpal.common.entity.CheckWrapped

class CombinedControlTypeRVAdapter : BaseRVAdapter<CheckWrapped<CombinedControlType>, CombinedControlTypeRVAdapter.CombinedControlTypeViewHolder>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CombinedControlTypeViewHolder {
        return CombinedControlTypeViewHolder(mLayoutInflater.inflate(R.layout.item_select_joint_control_type, parent, false))
    }

    override fun onBindViewHolder(holder: CombinedControlTypeViewHolder, position: Int) {
        val item = getItem(position)
        holder.itemView.findViewById<TextView>(R.id.tv_type_name).text = item.o.typeName
        // Selection styling comes only from isCheck. When that flag changes, the row must be
        // rebound before its look updates.
        holder.itemView.isSelected = item.isCheck
    }

    /**
     * Returns the first checked item, or null when none is checked or the list is empty.
     */
    fun getSelected(): CheckWrapped<CombinedControlType>? {
        return items.find { it.isCheck }
    }


    class CombinedControlTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
