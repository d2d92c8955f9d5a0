/*
 * Displays a list of Group rows, each showing the group name and a delete button. A tap on the
 * button is reported through onItemClickListener as the row's adapter position, so the caller must
 * map that position back to an item and remove it.
 */
package com.torbenix.module_device.ui.deviceinfo.curtaininfo.curtaininfogroup

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_device.R
import com.torbenix.service_scene.db.entity.Group

import pers.dpal.common.base.rv.BaseRVAdapter

class CurtaininfogroupAdapter :
    BaseRVAdapter<Group, RecyclerView.ViewHolder>() {
    inner class ColorTemperatureDetailsViewModel(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * The listener is attached once per holder, not per bind, so the position is read at tap
         * time.
         */
        init {
            itemView.findViewById<Button>(R.id.bt_delete_item).setOnClickListener {
                // The position can be -1 (NO_POSITION) while the row is being removed.
                onItemClickListener?.invoke(absoluteAdapterPosition)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.colortemperature_groupinformationitem, parent, false)
        return ColorTemperatureDetailsViewModel(view)

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Every holder comes from onCreateViewHolder as this type, so the check always passes
        // here.
        if (holder is ColorTemperatureDetailsViewModel) {
            val item = getItem(position)
            holder.itemView.findViewById<TextView>(R.id.tv_color_temp_groupname).text = item.name
        }
    }
    /**
     * While this is null, delete taps do nothing.
     */
    var onItemClickListener: ((position: Int) -> Unit)? = null
}
