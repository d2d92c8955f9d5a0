/*
 * Shows each TypeBean in a RecyclerView as one text cell: every row inflates group_type_item, and
 * binding writes the item's name into tv_text. The items come from BaseRVAdapter's getItem, and
 * GroupTypeFragment fills the list and attaches the click listener.
 */
package com.torbenix.module_scene.ui.group.grouplights.grouptype

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_device.ui.devicedetail.zigbee.lamp.color.type.TypeBean
import com.torbenix.module_scene.R

import pers.dpal.common.base.rv.BaseRVAdapter

class GroupTypeAdapter : BaseRVAdapter<TypeBean, RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view is inflated with attachToRoot false because RecyclerView adds the row to the
        // parent itself.
        val view =
            LayoutInflater.from(context).inflate(R.layout.group_type_item, parent, false)
        return GroupTypeViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // The holder caches no views, so tv_text is looked up again on every bind.
        holder.itemView.findViewById<TextView>(R.id.tv_text).text = item.name
    }

    class GroupTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
