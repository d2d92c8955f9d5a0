/*
 * Shows a list of groups in a RecyclerView, one row per Group with its name, and reports taps on a
 * row's delete button through onItemClickListener along with the holder's absolute adapter
 * position. The listener is read at click time, so it can be set after the holders are created.
 * While it is null, taps do nothing.
 */
package com.torbenix.module_device.ui.temperature.details

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_device.R
import com.torbenix.service_scene.db.entity.Group

import pers.dpal.common.base.rv.BaseRVAdapter

class ColorTemperatureDetailsAdapter :
    BaseRVAdapter<Group, RecyclerView.ViewHolder>() {

    inner class ColorTemperatureDetailsViewModel(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.findViewById<Button>(R.id.bt_delete_item).setOnClickListener {
                onItemClickListener?.let {
                    // absoluteAdapterPosition can be RecyclerView.NO_POSITION (-1) if the holder
                    // is detached or its item was just removed, and that value is passed on
                    // unchanged.
                    it(absoluteAdapterPosition)
                }
            }
        }
    }

    var onItemClickListener: ((Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ColorTemperatureDetailsViewModel(
            LayoutInflater.from(context)
                .inflate(R.layout.colortemperature_groupinformationitem, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        holder.itemView.apply {
            findViewById<TextView>(R.id.tv_color_temp_groupname).text = item.name
        }
    }
}
