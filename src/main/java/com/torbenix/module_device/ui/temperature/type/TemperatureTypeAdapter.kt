/*
 * Shows device type beans in a RecyclerView. Each row inflates the same item layout and writes the
 * bean's name into its text view, while item storage and clicks come from the base adapter.
 */
package com.torbenix.module_device.ui.temperature.type

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_device.R
import com.torbenix.module_device.entity.DeviceTypeBean

import pers.dpal.common.base.rv.BaseRVAdapter

class TemperatureTypeAdapter : BaseRVAdapter<DeviceTypeBean, RecyclerView.ViewHolder>() {

  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ): RecyclerView.ViewHolder {
    val view =
      LayoutInflater.from(context).inflate(R.layout.temperature_type_item, parent, false)
    return TemperatureTypeViewHolder(view)
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    getItem(position).apply {
      holder.itemView.findViewById<TextView>(R.id.tv_text).setText(name)
    }

  }

  /**
   * A plain holder, so each bind looks up the text view again instead of caching it.
   */
  class TemperatureTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


}
